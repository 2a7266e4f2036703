package app.home.card;

import com.dalrotia.mdp.appState.state.AppState;
import app.home.state.HomeState;

import f.g.b.k_2;
import f.g.b.l;

import i.d.q;

final class SegmentFlowMapper extends l<q<HomeState>> implements f.g.a.b_2<q<AppState>, q<HomeState>> {
    final public static SegmentFlowMapper INSTANCE;

    static {
        SegmentFlowMapper segmentFlowMapper = new SegmentFlowMapper();
        INSTANCE = segmentFlowMapper;
    }

    SegmentFlowMapper() {
        super(1);
    }

    @Override
    public final q<HomeState> a(q<AppState> events) {
        k_2.b(events, "it");
        // Maps each event to its HomeState, then passes SegmentEqualityCheck as the comparison for
        // the second step.
        return events.a(ItineraryCardMapper.INSTANCE).b(SegmentEqualityCheck.INSTANCE);
    }
}
