/*
 * Holds int view identifiers as public static final constants, so other code can look views up by
 * a Java name instead of a bare number. Most fields carry a literal, which makes them compile-time
 * constants that Java copies into every class that reads them. bottomBar and the block at the end
 * instead read the app's generated R.id class when ViewIds is initialized. There is no mutable
 * state and no call order to respect; reading a literal field does not even initialize the class,
 * while the first read of an R.id-based field runs all of its static initializers.
 */
package app.res;

/**
 * Being final, the class cannot be subclassed; it still gets the implicit public no-argument
 * constructor, but an instance adds nothing because every member is static. Since all fields are
 * plain ints, the compiler cannot stop a value from this class being passed where a layout or
 * other resource id is expected.
 */
public final class ViewIds {
    /**
     * tabview is a separate field from tab_view at the bottom of the class: this one is a fixed
     * literal, that one follows the app's R.id class. When a lookup comes back null, check which
     * of the two the inflated layout actually uses, because Android's findViewById returns null
     * when no view in the searched hierarchy carries the given id.
     */
    public static final int tabview = 2131231412;
    public static final int airport_switch = 2131230769;
    public static final int airport_list = 2131230767;
    public static final int view_offset_helper = 2131231503;
    public static final int cancel_action = 2131230859;
    public static final int empty_view = 2131231021;
    public static final int title_view = 2131231447;
    public static final int expanded_menu = 2131231033;
    public static final int search_icon = 2131231336;
    public static final int back_btn = 2131230803;
    public static final int clear_icon = 2131230887;
    public static final int search_box = 2131231331;
    public static final int field_selector_text = 2131231047;
    public static final int date_selector_view = 2131230952;
    public static final int search_button = 2131231332;
    public static final int page_back = 2131231228;
    public static final int plusButton = 2131231267;
    public static final int minusButton = 2131231175;
    public static final int custom_header_container = 2131230937;
    public static final int custom_header_content = 2131230938;
    public static final int custom_header_title = 2131230939;
    public static final int expand_activities_button = 2131231029;
    public static final int field_selector_arrow = 2131231043;
    public static final int page_header_background = 2131231230;
    public static final int main_tile_view = 2131231163;
    public static final int tile_image = 2131231439;
    public static final int tile_name = 2131231440;
    /**
     * As with every literal here, changing this number means recompiling each class that reads
     * viewpager, since the old value was inlined into them; a caller built against the old value
     * keeps searching for the previous id.
     */
    public static final int viewpager = 2131231505;
    public static final int tabTitle = 2131231404;
    public static final int tabAdditionalText = 2131231402;
    public static final int list_header = 2131231143;
    public static final int nearby_airports_list = 2131231195;
    public static final int current_location = 2131230922;
    public static final int static_img = 2131231396;
    /**
     * From here on the modifiers are written final static rather than static final; Java treats
     * the two orders identically, so these fields behave exactly like the ones above.
     */
    public final static int loader_container = 2131231146;
    public final static int loader_animation = 2131231145;

    /**
     * The blank lines that split this class into groups carry no meaning to the compiler; grouping
     * is only for reading and does not tie any values together.
     */
    public final static int tab_list_view = 2131231409;
    public final static int search_text = 2131231340;
    public final static int test_list = 2131231421;
    public final static int tabViewLayout = 2131231405;

    /**
     * The departure and return fields form matching sets of title text, date text, layout and
     * container. Declaration order is not value order: departureTitleText (2131230973) is declared
     * first, while departureContainer (2131230969), the lowest of the set, comes last, so nothing
     * should assume neighbouring declarations hold neighbouring values.
     */
    public final static int departureTitleText = 2131230973;
    public final static int departureDateText = 2131230970;
    public final static int departureLayout = 2131230972;

    /**
     * returnTitleText, returnDateText, returnLayout and returnContainer mirror the departure set
     * with their own values, 2131231302, 2131231300, 2131231301 and 2131231299; the two sets share
     * no value, so a departure field cannot stand in for its return counterpart.
     */
    public final static int returnTitleText = 2131231302;

    public final static int returnDateText = 2131231300;

    public final static int returnLayout = 2131231301;

    public final static int departureContainer = 2131230969;
    public final static int returnContainer = 2131231299;
    public final static int later_button = 2131231132;
    public final static int primary = 2131231274;
    public final static int bottom_navigation = 2131230834;
    public final static int customCardLayout = 2131230931;
    public final static int customCardImage = 2131230930;
    public final static int customCardTextLayout = 2131230932;
    public final static int customCardTitle = 2131230933;
    public final static int customCardDesc = 2131230929;
    public final static int mainBackgroundView = 2131231157;
    public final static int search_bar = 2131231330;

    public final static int rating_title = 2131231286;

    public final static int rating_container = 2131231284;
    public final static int rating_subtitle = 2131231285;
    public final static int headerLogo = 2131231091;

    /**
     * headerIcon through headerIcon3 hold 2131231086 to 2131231089, one apart, but each is its own
     * field: code that names headerIcon2 keeps working if the numbers change, while code that
     * computes headerIcon + 2 would silently point at a different view or at none.
     */
    public final static int headerIcon = 2131231086;
    public final static int headerIcon1 = 2131231087;
    public final static int headerIcon2 = 2131231088;
    public final static int headerIcon3 = 2131231089;
    public final static int headerLayout = 2131231090;

    public final static int divider = 2131231002;

    /**
     * nearby_airports and nearby_airports_header sit apart from nearby_airports_list near the top,
     * though their values, 2131231193, 2131231194 and 2131231195, run in sequence; searching the
     * class by the nearby_airports prefix finds all three.
     */
    public final static int nearby_airports = 2131231193;

    public final static int nearby_airports_header = 2131231194;

    /**
     * The fields from here to center carry generic names; each is still only a number, and
     * resolving one against a layout that lacks a view with that id yields null from findViewById,
     * so callers have to handle that case or be sure the id exists in the inflated hierarchy.
     */
    public final static int adjust_height = 2131230761;
    public final static int adjust_width = 2131230762;
    public final static int action0 = 2131230726;
    public final static int action_bar = 2131230727;
    public final static int action_bar_activity_content = 2131230728;
    public final static int action_bar_container = 2131230729;
    public final static int action_bar_root = 2131230730;
    public final static int action_bar_spinner = 2131230731;
    public final static int action_bar_subtitle = 2131230732;
    public final static int action_bar_title = 2131230733;
    public final static int action_container = 2131230734;
    public final static int action_context_bar = 2131230735;

    public final static int action_divider = 2131230736;
    public final static int action_image = 2131230737;
    public final static int action_menu_divider = 2131230738;
    public final static int action_menu_presenter = 2131230739;
    public final static int action_mode_bar = 2131230740;
    public final static int action_mode_bar_stub = 2131230741;
    public final static int action_mode_close_button = 2131230742;
    public final static int action_text = 2131230743;

    public final static int actionbutton = 2131230744;

    public final static int actions = 2131230745;
    public final static int activity_chooser_view_content = 2131230746;

    public final static int add = 2131230747;

    public final static int alertTitle = 2131230770;
    public final static int async = 2131230794;
    public final static int auto = 2131230795;

    public final static int blocking = 2131230816;
    public final static int bottom = 2131230831;
    public final static int buttonPanel = 2131230843;
    public final static int checkbox = 2131230874;
    public final static int chronometer = 2131230884;

    public final static int content = 2131230903;
    public final static int contentPanel = 2131230904;

    public final static int custom = 2131230923;
    public final static int customPanel = 2131230935;
    public final static int dark = 2131230941;

    public final static int decor_content_parent = 2131230955;
    public final static int default_activity_button = 2131230956;
    public final static int design_bottom_sheet = 2131230981;
    public final static int design_menu_item_action_area = 2131230982;
    public final static int design_menu_item_action_area_stub = 2131230983;
    public final static int design_menu_item_text = 2131230984;
    public final static int design_navigation_view = 2131230985;
    public final static int distance = 2131231001;
    public final static int drawable_view = 2131231008;

    public final static int empty_content_text = 2131231018;
    public final static int empty_heading_text = 2131231019;
    public final static int empty_icon = 2131231020;
    public final static int empty_view_button = 2131231022;
    public final static int end = 2131231023;
    public final static int end_padder = 2131231024;

    public final static int field_selector_container = 2131231044;
    public final static int forever = 2131231067;
    public final static int ghost_view = 2131231076;
    public final static int guide25 = 2131231082;

    public final static int home = 2131231095;
    public final static int horizontal = 2131231098;

    public final static int iconLayout = 2131231103;
    public final static int icon_group = 2131231104;
    public final static int image = 2131231107;
    public final static int invisible = 2131231111;
    public final static int item_touch_helper_previous_elevation = 2131231115;
    public final static int largeLabel = 2131231128;
    public final static int left = 2131231136;

    /**
     * line1 and line3 are the only numbered line fields declared; this class has no line2, so code
     * that names one will not compile against it.
     */
    public final static int line1 = 2131231139;
    public final static int line3 = 2131231140;

    public final static int message = 2131231167;

    public final static int mini = 2131231174;

    public final static int multiply = 2131231188;
    public final static int navigation_header_container = 2131231192;
    public final static int negative_button = 2131231197;
    public final static int none = 2131231201;
    public final static int normal = 2131231202;

    public final static int notification_background = 2131231209;

    public final static int outline = 2131231224;

    public final static int password_icon = 2131231247;

    public final static int percent = 2131231263;

    public final static int positive_button = 2131231271;
    public final static int progress_circular = 2131231278;
    public final static int progress_horizontal = 2131231279;
    public final static int radio = 2131231283;

    public final static int right = 2131231305;
    public final static int right_icon = 2131231307;

    public final static int screen = 2131231319;
    public final static int scrollIndicatorDown = 2131231321;
    public final static int scrollIndicatorUp = 2131231322;
    public final static int scrollView = 2131231323;
    public final static int scrollable = 2131231326;
    public final static int search_badge = 2131231329;

    /**
     * The search_ fields are split across blocks, with search_box, search_button, search_icon and
     * search_text further up and search_mag_icon, search_plate, search_src_text and
     * search_voice_btn further down; search by the prefix to see them all before adding another.
     */
    public final static int search_close_btn = 2131231333;
    public final static int search_edit_frame = 2131231334;
    public final static int search_go_btn = 2131231335;
    public final static int secondaryName = 2131231345;
    public final static int select_dialog_listview = 2131231346;
    public final static int selected = 2131231347;
    public final static int shortcut = 2131231361;
    public final static int smallLabel = 2131231370;
    public final static int snackbar_action = 2131231371;

    public final static int snackbar_text = 2131231372;
    public final static int spread = 2131231384;
    public final static int spread_inside = 2131231385;
    public final static int start = 2131231393;
    public final static int status_bar_latest_event_content = 2131231397;
    public final static int submit_area = 2131231400;
    public final static int tabMode = 2131231403;
    public final static int textSpacerNoTitle = 2131231425;
    public final static int titleDividerNoCustom = 2131231443;
    public final static int title_template = 2131231446;
    public final static int top = 2131231454;
    public final static int topPanel = 2131231458;
    public final static int touch_outside = 2131231459;

    public final static int wrap = 2131231522;
    public final static int wrap_content = 2131231523;
    public final static int center = 2131230866;

    /**
     * From app_logo to wide the fields are sorted by name in case-sensitive character order, with
     * bottomBar the one exception; inserting a new name at its sorted place keeps the block easy
     * to scan and makes a second declaration of the same name, which Java rejects, easy to spot.
     */
    public final static int app_logo = 2131230774;
    public final static int arr_airport_city = 2131230780;
    public final static int arr_airport_code = 2131230781;
    public final static int arr_airport_divider = 2131230782;
    public final static int arr_airport_icon = 2131230783;
    public final static int arr_date_view = 2131230784;
    public final static int arr_day_view = 2131230785;
    public final static int arr_empty = 2131230786;
    public final static int arr_month_year_view = 2131230787;
    public final static int arrival_container = 2131230791;
    public final static int arrow_view = 2131230793;
    public final static int caret_icon = 2131230865;
    public final static int clear_search = 2131230888;
    public final static int code = 2131230892;
    public final static int comma_view = 2131230896;
    public final static int container = 2131230900;
    /**
     * bottomBar takes its value from the app's generated R.id class rather than a literal, so it
     * is a compile-time constant only if R.id.bottomBar itself is one; otherwise it cannot label a
     * switch case, and its value is fixed when ViewIds is initialized.
     */
    public final static int bottomBar = com.dalrotia.mercimdp.R.id.bottomBar;
    public final static int coordinator = 2131230908;
    public final static int count = 2131230911;
    public final static int counterText = 2131230913;
    public final static int dash = 2131230942;
    public final static int date_hyphen = 2131230948;
    public final static int date_layout = 2131230949;
    /**
     * The dep_ fields and the arr_ fields above pair up by suffix: airport_city, airport_code,
     * airport_divider, airport_icon, date_view, day_view and month_year_view exist on both sides,
     * while dept_empty and arr_empty are spelled differently and must be used exactly as written.
     */
    public final static int dep_airport_city = 2131230960;
    public final static int dep_airport_code = 2131230961;
    public final static int dep_airport_divider = 2131230962;
    public final static int dep_airport_icon = 2131230963;
    public final static int dep_arr_container = 2131230964;
    public final static int dep_date_view = 2131230965;
    public final static int dep_day_view = 2131230966;
    public final static int dep_month_year_view = 2131230967;
    public final static int departure_container = 2131230977;
    public final static int dept_empty = 2131230980;
    public final static int dialog_title = 2131230997;
    public final static int edit_name = 2131231013;
    public final static int edit_query = 2131231014;
    public final static int fill = 2131231048;
    public final static int filled = 2131231051;
    public final static int fixed = 2131231054;
    public final static int gone = 2131231079;
    public final static int group_divider = 2131231080;
    public final static int guideline_49 = 2131231083;
    public final static int guideline_51 = 2131231084;
    public final static int header = 2131231085;
    public final static int headerText = 2131231094;
    public final static int hybrid = 2131231099;
    public final static int icon = 2131231100;
    public final static int iconFrame = 2131231101;
    public final static int icon_only = 2131231105;
    public final static int info = 2131231109;
    public final static int italic = 2131231114;
    public final static int labeled = 2131231121;
    public final static int leftGuideline = 2131231137;
    public final static int light = 2131231138;
    public final static int listMode = 2131231142;
    public final static int list_item = 2131231144;
    public final static int logo_icon = 2131231150;
    public final static int lottie_layer_name = 2131231153;
    public final static int main_view = 2131231164;
    public final static int masked = 2131231165;
    public final static int media_actions = 2131231166;
    public final static int message_text = 2131231168;
    public final static int miles_header = 2131231172;
    public final static int miles_value = 2131231173;
    public final static int mtrl_child_content_container = 2131231186;
    public final static int mtrl_internal_children_alpha_tag = 2131231187;
    public final static int name = 2131231189;
    public final static int nearest_airport_layout = 2131231196;
    public final static int notification_main_column = 2131231210;
    public final static int notification_main_column_container = 2131231211;
    public final static int optionIconContainer = 2131231216;
    public final static int option_container = 2131231217;
    public final static int option_description = 2131231218;
    public final static int option_icon = 2131231219;
    public final static int packed = 2131231226;
    public final static int parallax = 2131231233;
    public final static int parent = 2131231234;
    public final static int parentPanel = 2131231235;
    public final static int parent_matrix = 2131231237;
    public final static int pin = 2131231266;
    public final static int progress_bar = 2131231277;
    public final static int relativeLayout = 2131231294;
    public final static int restart = 2131231298;
    public final static int reverse = 2131231304;
    public final static int rightGuideline = 2131231306;
    public final static int right_side = 2131231308;
    public final static int rounded = 2131231309;
    public final static int satellite = 2131231310;
    public final static int save_image_matrix = 2131231311;
    public final static int save_non_transition_alpha = 2131231312;
    public final static int save_scale_type = 2131231313;
    public final static int scallop = 2131231316;
    public final static int search_mag_icon = 2131231337;
    public final static int search_plate = 2131231338;
    public final static int search_src_text = 2131231339;
    public final static int search_voice_btn = 2131231341;
    public final static int secondary = 2131231344;
    public final static int spacer = 2131231381;
    public final static int split_action_bar = 2131231383;
    public final static int src_atop = 2131231388;
    public final static int src_in = 2131231390;
    public final static int src_over = 2131231391;
    public final static int standard = 2131231392;
    public final static int stretch = 2131231398;
    public final static int submenuarrow = 2131231399;
    /**
     * tab_item, tab_item_layout and tab_sub_item are literals, unlike the tab_view field at the
     * end, so their numbers stay as written here whatever the app's generated ids become.
     */
    public final static int tab_item = 2131231406;
    public final static int tab_item_layout = 2131231407;
    public final static int tab_sub_item = 2131231410;
    public final static int tag_transition_group = 2131231413;
    public final static int tag_unhandled_key_event_manager = 2131231414;
    public final static int tag_unhandled_key_listeners = 2131231415;
    public final static int terrain = 2131231418;
    public final static int tertiary = 2131231419;
    public final static int tertiary_lp = 2131231420;
    public final static int text = 2131231422;
    public final static int text2 = 2131231423;
    public final static int textSpacerNoButtons = 2131231424;
    public final static int text_error = 2131231427;
    public final static int text_input_edit_text = 2131231428;
    public final static int text_input_label = 2131231429;
    public final static int text_input_password_toggle = 2131231430;
    public final static int textinput_counter = 2131231431;
    public final static int textinput_error = 2131231432;
    public final static int textinput_helper_text = 2131231433;
    public final static int tier_header = 2131231437;
    public final static int tier_value = 2131231438;
    public final static int time = 2131231441;
    /**
     * title differs from title_view, title_template and titleDividerNoCustom declared earlier;
     * Java field names are character-exact, so a near match compiles only if that other name also
     * exists, and then it silently refers to a different view.
     */
    public final static int title = 2131231442;
    public final static int transition_current_scene = 2131231460;
    public final static int transition_layout_save = 2131231461;
    public final static int transition_position = 2131231462;
    public final static int transition_scene_layoutid_cache = 2131231463;
    public final static int transition_transform = 2131231464;
    public final static int under_line = 2131231491;
    public final static int under_line_holder = 2131231492;
    public final static int uniform = 2131231493;
    public final static int unlabeled = 2131231494;
    public final static int up = 2131231495;
    public final static int vertical = 2131231502;
    public final static int visible = 2131231506;
    public final static int wide = 2131231519;

    // The search page and its cabin and passenger dialogs (R.id of the app).
    public static final int airport_selector = com.dalrotia.mercimdp.R.id.airport_selector;
    /**
     * From here to the end every value comes from the app's generated R.id class; if an id is
     * renamed in a layout file, the generated field changes with it, so the matching line here
     * stops compiling instead of quietly keeping a stale number the way a literal would.
     */
    public static final int cabin_divider = com.dalrotia.mercimdp.R.id.cabin_divider;
    public static final int cabin_header = com.dalrotia.mercimdp.R.id.cabin_header;
    public static final int cabin_holder = com.dalrotia.mercimdp.R.id.cabin_holder;
    public static final int cabin_list_view = com.dalrotia.mercimdp.R.id.cabin_list_view;
    public static final int cabin_selector = com.dalrotia.mercimdp.R.id.cabin_selector;
    public static final int cabin_text = com.dalrotia.mercimdp.R.id.cabin_text;
    public static final int cabin_title = com.dalrotia.mercimdp.R.id.cabin_title;
    public static final int cancel_button = com.dalrotia.mercimdp.R.id.cancel_button;
    public static final int corporate_code_input = com.dalrotia.mercimdp.R.id.corporate_code_input;
    public static final int date_selector = com.dalrotia.mercimdp.R.id.date_selector;
    public static final int done_button = com.dalrotia.mercimdp.R.id.done_button;
    public static final int flex_date_container = com.dalrotia.mercimdp.R.id.flex_date_container;
    public static final int flex_switch = com.dalrotia.mercimdp.R.id.flex_switch;
    public static final int main_container = com.dalrotia.mercimdp.R.id.main_container;
    public static final int page_header = com.dalrotia.mercimdp.R.id.page_header;
    public static final int passenger_holder = com.dalrotia.mercimdp.R.id.passenger_holder;
    public static final int passenger_selector = com.dalrotia.mercimdp.R.id.passenger_selector;
    public static final int passenger_title = com.dalrotia.mercimdp.R.id.passenger_title;
    /**
     * pax_list_View is used as it stands on both sides; the right-hand name must match the
     * generated field character for character, and the left-hand name is what callers refer to, so
     * renaming it breaks every caller that uses it.
     */
    public static final int pax_list_View = com.dalrotia.mercimdp.R.id.pax_list_View;
    public static final int pay_with_miles_switch = com.dalrotia.mercimdp.R.id.pay_with_miles_switch;
    public static final int promo_code_input = com.dalrotia.mercimdp.R.id.promo_code_input;
    public static final int scroll_view = com.dalrotia.mercimdp.R.id.scroll_view;
    public static final int scroll_view_container = com.dalrotia.mercimdp.R.id.scroll_view_container;
    public static final int selection_icon = com.dalrotia.mercimdp.R.id.selection_icon;
    public static final int selector_container = com.dalrotia.mercimdp.R.id.selector_container;
    /**
     * tab_view here is a view id from the app's R.id, while LayoutIds.tab_view is a layout from
     * the uikit's R.layout; both are ints with the same simple name, so the compiler accepts
     * either where the other is meant, and only the class qualifier tells them apart.
     */
    public static final int tab_view = com.dalrotia.mercimdp.R.id.tab_view;
}
