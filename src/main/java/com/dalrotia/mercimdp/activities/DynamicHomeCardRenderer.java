/*
 * Second stage of the home card load. When whenReady runs it, it builds views from the
 * dynamicHomeCard config string into the activity held by its owning loader.
 */
package com.dalrotia.mercimdp.activities;

import app.common.config.ConfigStore;
import com.dalrotia.mdp.dhpPage.dynamicviewbuilder.DynamicViewBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DynamicHomeCardRenderer extends Lambda<Unit> implements Function0<Unit> {
    final DynamicHomeCardLoader owner;

    DynamicHomeCardRenderer(DynamicHomeCardLoader owner) 
    {
        super(0);
        this.owner = owner;
    }

    public final void render() 
    {
        // The config string is read at render time, not when the loader was created.
        DynamicViewBuilder.Companion.build(owner.$activity, ConfigStore.getConfigString("dynamicHomeCard"));
    }

    @Override
    public Unit invoke() 
    {
        render();
        return Unit.INSTANCE;
    }
}
