/*
 * Reduces header actions into a HeaderState, starting from a default when none is given. A
 * HeaderDataEvent sets only the title, and a HeaderVisibilityEvent sets the visible flag. A
 * HeaderJsonEvent is parsed with Gson in parseHeaderData to derive the title, the back and close
 * icons, the current page, visibility and home navigation. Any other action yields null.
 */
package app.reducers;

import app.mobile.android.home.model.header.HeaderAction;
import app.mobile.android.home.model.header.HeaderData;
import app.mobile.android.home.model.header.HeaderInfo;
import app.mobile.android.home.redux.actions.HeaderDataEvent;
import app.mobile.android.home.redux.actions.HeaderJsonEvent;
import app.mobile.android.home.redux.actions.HeaderVisibilityEvent;
import app.mobile.android.home.redux.state.HeaderState;
import com.google.gson.GsonBuilder;
import org.rekotlin.Action;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HeaderReducer {

	@Nullable
	public static final HeaderState reduce(@NotNull Action action, @Nullable HeaderState state) {
		HeaderState headerState = state;
		if (headerState == null) {
			headerState = new HeaderState(null, null, null, null, false, false, 63, null);
		}
		if (action instanceof HeaderDataEvent) {
			return HeaderState.copy$default(headerState, ((HeaderDataEvent)action).getTitle(), null, null, null, false, false, 62, null);
		} else if (action instanceof HeaderJsonEvent) {
			return parseHeaderData(HeaderState.copy$default(headerState, null, null, null, null, false, false, 63, null), ((HeaderJsonEvent)action).getJson());
		} else {
			return action instanceof HeaderVisibilityEvent
					? HeaderState.copy$default(headerState, null, null, null, null, ((HeaderVisibilityEvent)action).getVisible(), false, 47, null)
					: null;
		}
	}

	private static final HeaderState parseHeaderData(HeaderState state, String jsonData) {
		GsonBuilder builder = new GsonBuilder();
		HeaderData headerData = builder.create().fromJson(jsonData, HeaderData.class);
		HeaderInfo headerInfo = headerData.getHeaderInfo();
		HeaderAction headerAction;
		if (headerInfo != null) {
			headerAction = headerInfo.getHeaderAction();
		} else {
			headerAction = null;
		}
		String pageCode;
		if (headerAction != null) {
			pageCode = headerAction.getPageCode();
		} else {
			pageCode = null;
		}

		// Comparing with Boolean.TRUE makes a null showBack count as false, so the back icon is
		// empty unless showBack is true.
		boolean isBack = Objects.equals(headerAction != null ? headerAction.getShowBack() : null, Boolean.TRUE);
		String backIcon = isBack ? "BACK" : "";
		String closeIcon;
		boolean isHomeNav;
		// RTPL and CONF pages navigate home instead of offering a close button
		if (!Objects.equals(String.valueOf(pageCode), "RTPL") && !Objects.equals(String.valueOf(pageCode), "CONF")) {
			// The close icon is "CLOSE" only when showClose is exactly true; a null or false value
			// gives an empty string.
			closeIcon = Objects.equals(headerAction != null ? headerAction.getShowClose() : null, Boolean.TRUE) ? "CLOSE" : "";
			isHomeNav = false;
		} else {
			closeIcon = "HOME_NAV";
			isHomeNav = true;
		}
		String currentPage = headerAction != null ? headerAction.getPageCode() : null;

		// The hidden flag is inverted into the visible flag, and a null hidden value counts as
		// visible, so hidden true gives false and a missing value gives true.
		return state.copy(headerAction != null ? headerAction.getTitle() : null, backIcon, closeIcon, currentPage,
				!Objects.equals(headerAction != null ? headerAction.getHidden() : null, Boolean.TRUE), isHomeNav);
	}
}
