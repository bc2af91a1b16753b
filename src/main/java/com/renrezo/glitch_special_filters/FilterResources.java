/*
 * Maps view names to distinct int ids through public static final fields of the nested ViewIds
 * class, so other code can refer to a view by name rather than by raw number. Names are listed in
 * character-code order, with uppercase before lowercase. Each value is exactly one more than the
 * value before it, so the whole set forms one unbroken range. Most fields are compile-time
 * constants, while a subset is declared blank and filled by the static block, which changes how
 * reading them behaves. No field is ever reassigned after ViewIds is initialized.
 */
package com.renrezo.glitch_special_filters;

/**
 * View id constants.
 */
public final class FilterResources {

    /**
     * Static nested, so callers read an id as FilterResources.ViewIds.name without an instance of
     * the outer class. Reads of the initialized fields are copied into the calling class when it
     * is compiled. If one of those values is changed, classes compiled against the old value keep
     * using it until they are recompiled.
     */
    public static final class ViewIds {
        /**
         * First and smallest id. Every later value equals this one plus the field's position in
         * the listing, counting this field as position zero. Inserting a name therefore means
         * shifting every value after it. Otherwise two names would share one number and could not
         * be told apart by code that compares an id against them.
         */
        public static final int ALT = 2131230720;
        public static final int CTRL = 2131230721;
        public static final int FUNCTION = 2131230722;
        public static final int META = 2131230723;
        public static final int SHIFT = 2131230724;
        public static final int SYM = 2131230725;
        /**
         * Lowercase names start here. In character-code order every uppercase letter sorts before
         * every lowercase one, so ALT through SYM come first and action0 takes the next value
         * after SYM.
         */
        public static final int action0 = 2131230726;
        public static final int action_bar = 2131230727;
        public static final int action_bar_activity_content = 2131230728;
        public static final int action_bar_container = 2131230729;
        public static final int action_bar_root = 2131230730;
        public static final int action_bar_spinner = 2131230731;
        public static final int action_bar_subtitle = 2131230732;
        public static final int action_bar_title = 2131230733;
        public static final int action_container = 2131230734;
        public static final int action_context_bar = 2131230735;
        public static final int action_divider = 2131230736;
        public static final int action_image = 2131230737;
        public static final int action_menu_divider = 2131230738;
        public static final int action_menu_presenter = 2131230739;
        public static final int action_mode_bar = 2131230740;
        public static final int action_mode_bar_stub = 2131230741;
        public static final int action_mode_close_button = 2131230742;
        public static final int action_text = 2131230743;
        public static final int actions = 2131230744;
        public static final int activity_chooser_view_content = 2131230745;
        public static final int add = 2131230746;
        public static final int alertTitle = 2131230747;
        public static final int all = 2131230748;
        public static final int always = 2131230749;
        public static final int async = 2131230750;
        public static final int auto = 2131230751;
        /**
         * Declared with no initializer, so this is a blank final that the static block below must
         * assign exactly once. The compiler rejects the class if that assignment is missing or
         * repeated. The field still keeps its slot in the sequence: it sits 32 places after ALT,
         * giving 2131230720 + 32 = 2131230752.
         */
        public static final int back_iv;
        /**
         * The value resumes right after the number reserved for back_iv. As a result, the
         * initialized constants and the blank finals together leave no gap and no duplicate.
         */
        public static final int background_view = 2131230753;
        public static final int beat_tv;
        public static final int beginning = 2131230755;
        public static final int blocking = 2131230756;
        public static final int botom_view = 2131230757;
        public static final int bottom = 2131230758;
        public static final int bottom_lay = 2131230759;
        public static final int bottom_tabs_lay = 2131230760;
        public static final int buttonPanel = 2131230761;
        public static final int cancel_action = 2131230762;
        public static final int cancel_dialog = 2131230763;
        public static final int cancel_tv = 2131230764;
        public static final int cardview = 2131230765;
        public static final int center = 2131230766;
        public static final int center_horizontal = 2131230767;
        public static final int center_vertical = 2131230768;
        public static final int checkbox = 2131230769;
        public static final int chronometer = 2131230770;
        public static final int clamp = 2131230771;
        public static final int clip_horizontal = 2131230772;
        public static final int clip_vertical = 2131230773;
        public static final int collapseActionView = 2131230774;
        public static final int color_filter_image = 2131230775;
        /**
         * Because this blank final is not a constant variable, it cannot be a switch case label or
         * an annotation element value, since both require constant expressions. Initialized
         * neighbours such as color_filter_image have no such limit.
         */
        public static final int colorfilters_listview;
        public static final int coming_soon_tv;
        public static final int complete_parent_lay = 2131230778;
        public static final int container = 2131230779;
        public static final int contentPanel = 2131230780;
        public static final int coordinator = 2131230781;
        /**
         * cross and cross_dialog differ only by suffix but are separate ids one value apart, so
         * code must use the exact name it means.
         */
        public static final int cross;
        public static final int cross_dialog = 2131230783;
        public static final int cross_iv = 2131230784;
        public static final int cross_music_dialog_iv = 2131230785;
        public static final int custom = 2131230786;
        public static final int customPanel = 2131230787;
        public static final int decor_content_parent = 2131230788;
        public static final int default_activity_button = 2131230789;
        public static final int design_bottom_sheet = 2131230790;
        public static final int design_menu_item_action_area = 2131230791;
        public static final int design_menu_item_action_area_stub = 2131230792;
        public static final int design_menu_item_text = 2131230793;
        public static final int design_navigation_view = 2131230794;
        public static final int dialog_btn_lay = 2131230795;
        public static final int dialog_header_tv = 2131230796;
        public static final int dialog_parent = 2131230797;
        public static final int dialog_title = 2131230798;
        public static final int disableHome = 2131230799;
        /**
         * Reading a blank final such as done from another class forces ViewIds to be initialized
         * first, which runs the static block. Reading a constant such as disableHome does not,
         * because the compiler has already copied that value into the reading class.
         */
        public static final int done;
        public static final int done_dialog = 2131230801;
        public static final int done_image = 2131230802;
        public static final int done_music_dialog_iv = 2131230803;
        public static final int duration_text = 2131230804;
        public static final int edit_query = 2131230805;
        public static final int end = 2131230806;
        public static final int end_padder = 2131230807;
        public static final int enterAlways = 2131230808;
        public static final int enterAlwaysCollapsed = 2131230809;
        public static final int exitUntilCollapsed = 2131230810;
        public static final int expand_activities_button = 2131230811;
        public static final int expanded_menu = 2131230812;
        public static final int fade_in_dialog_iv = 2131230813;
        /**
         * fade_in_iv and fade_out_iv are blank finals, while their dialog-suffixed neighbours are
         * constants. So although their values sit side by side, only the dialog pair can appear in
         * switch labels.
         */
        public static final int fade_in_iv;
        public static final int fade_out_dialog_iv = 2131230815;
        public static final int fade_out_iv;
        /**
         * fb_share directly follows fade_out_iv. Blank finals come in runs like this one, and each
         * still takes the next number in the shared sequence rather than a separate range.
         */
        public static final int fb_share;
        public static final int fill = 2131230818;
        public static final int fillRipple = 2131230819;
        public static final int fill_horizontal = 2131230820;
        public static final int fill_vertical = 2131230821;
        public static final int filter_image = 2131230822;
        public static final int filters_icon;
        public static final int fixed = 2131230824;
        public static final int forever = 2131230825;
        public static final int frame_container = 2131230826;
        public static final int gallery_tv = 2131230827;
        public static final int get_help_tv = 2131230828;
        public static final int ghost_view = 2131230829;
        /**
         * glitch_2_icon sorts before glitch_icon because the digit 2 has a lower character code
         * than the letter i. The order is by character code, not by how the names read.
         */
        public static final int glitch_2_icon;
        public static final int glitch_icon;
        public static final int glitch_name_listview;
        public static final int glitch_watermark;
        public static final int glitch_watermark_remove;
        public static final int header_lay = 2131230835;
        public static final int header_tv = 2131230836;
        public static final int help_layout = 2131230837;
        public static final int help_support_tv = 2131230838;
        public static final int home = 2131230839;
        public static final int homeAsUp = 2131230840;
        public static final int icon = 2131230841;
        public static final int icon_group = 2131230842;
        public static final int ideas_layout = 2131230843;
        public static final int ideas_suggestion_tv = 2131230844;
        public static final int ifRoom = 2131230845;
        public static final int image = 2131230846;
        public static final int info = 2131230847;
        public static final int insta_share;
        public static final int italic = 2131230849;
        public static final int item_touch_helper_previous_elevation = 2131230850;
        public static final int iv_ads = 2131230851;
        public static final int iv_back = 2131230852;
        public static final int iv_help = 2131230853;
        public static final int iv_ideas = 2131230854;
        public static final int iv_restore = 2131230855;
        public static final int iv_review = 2131230856;
        public static final int iv_share = 2131230857;
        public static final int iv_unlock = 2131230858;
        /**
         * A name that is a prefix of another sorts first. So kfilter_view, a blank final, gets the
         * value just below the constant kfilter_view_parent.
         */
        public static final int kfilter_view;
        public static final int kfilter_view_parent = 2131230860;
        public static final int largeLabel = 2131230861;
        public static final int left = 2131230862;
        public static final int limited_offer = 2131230863;
        public static final int line1 = 2131230864;
        /**
         * No field named line2 exists, yet line3 takes the value right after line1 (2131230864,
         * then 2131230865). Values track position in the listing, not the digit in the name.
         */
        public static final int line3 = 2131230865;
        public static final int listMode = 2131230866;
        public static final int list_item = 2131230867;
        public static final int logo = 2131230868;
        public static final int masked = 2131230869;
        public static final int media_actions = 2131230870;
        public static final int message = 2131230871;
        public static final int middle = 2131230872;
        public static final int mini = 2131230873;
        public static final int mirror = 2131230874;
        public static final int more_share;
        public static final int multiply = 2131230876;
        /**
         * From music_beats_cross through music_tv the fields are blank finals, except for
         * music_btn_lay and the two music_dialog_seek fields. Only those three can be used as case
         * labels.
         */
        public static final int music_beats_cross;
        public static final int music_beats_done;
        public static final int music_beats_lay;
        public static final int music_beats_listview;
        public static final int music_btn_lay = 2131230881;
        public static final int music_dialog_seek_1 = 2131230882;
        public static final int music_dialog_seek_2 = 2131230883;
        public static final int music_icon;
        public static final int music_layout;
        public static final int music_record_cross;
        public static final int music_record_done;
        public static final int music_record_lay;
        public static final int music_seek_1;
        public static final int music_seek_2;
        public static final int music_tv;
        public static final int navigation_header_container = 2131230892;
        public static final int never = 2131230893;
        public static final int new_vid_tv;
        public static final int none = 2131230895;
        public static final int none_filter_name = 2131230896;
        public static final int normal = 2131230897;
        public static final int notification_background = 2131230898;
        public static final int notification_main_column = 2131230899;
        public static final int notification_main_column_container = 2131230900;
        public static final int parallax = 2131230901;
        public static final int parentPanel = 2131230902;
        public static final int parent_dialog_lay = 2131230903;
        public static final int parent_lay_dialog = 2131230904;
        public static final int parent_matrix = 2131230905;
        public static final int parent_single_filter = 2131230906;
        public static final int pin = 2131230907;
        public static final int price_tv = 2131230908;
        public static final int pro_tv = 2131230909;
        /**
         * progress_bar is blank, while progress_circular and progress_horizontal are constants.
         * progressshape sorts last among the progress names because the underscore has a lower
         * character code than the letter s.
         */
        public static final int progress_bar;
        public static final int progress_circular = 2131230911;
        public static final int progress_horizontal = 2131230912;
        public static final int progress_lay;
        public static final int progress_tv;
        public static final int progressshape = 2131230915;
        public static final int purchase_tv = 2131230916;
        public static final int radio = 2131230917;
        public static final int record_pro_tv;
        public static final int record_tv;
        public static final int recording_btn;
        /**
         * recyclerView and recycler_view are distinct fields one value apart. Uppercase V has a
         * lower character code than the underscore, so recyclerView comes first.
         */
        public static final int recyclerView = 2131230921;
        public static final int recycler_view = 2131230922;
        public static final int remove_ads = 2131230923;
        public static final int remove_ads_layout = 2131230924;
        public static final int remove_ads_tv = 2131230925;
        public static final int repeat = 2131230926;
        public static final int repeat_music_checkbox = 2131230927;
        public static final int repeat_music_tv = 2131230928;
        public static final int restore = 2131230929;
        public static final int restore_layout = 2131230930;
        public static final int restore_tv = 2131230931;
        public static final int review_layout = 2131230932;
        public static final int reviews_tv = 2131230933;
        public static final int right = 2131230934;
        public static final int right_icon = 2131230935;
        public static final int right_side = 2131230936;
        public static final int ripple_content;
        public static final int save_gallery;
        public static final int save_image_matrix = 2131230939;
        public static final int save_non_transition_alpha = 2131230940;
        public static final int save_scale_type = 2131230941;
        /**
         * save_share_iv and save_share_layout are blank finals that follow three initialized save_
         * constants. Their values still continue the count without a break.
         */
        public static final int save_share_iv;
        public static final int save_share_layout;
        public static final int screen = 2131230944;
        public static final int scroll = 2131230945;
        public static final int scrollIndicatorDown = 2131230946;
        public static final int scrollIndicatorUp = 2131230947;
        public static final int scrollView = 2131230948;
        public static final int scrollable = 2131230949;
        public static final int search_badge = 2131230950;
        public static final int search_bar = 2131230951;
        public static final int search_button = 2131230952;
        public static final int search_close_btn = 2131230953;
        public static final int search_edit_frame = 2131230954;
        public static final int search_edit_tv = 2131230955;
        public static final int search_go_btn = 2131230956;
        public static final int search_layout = 2131230957;
        public static final int search_mag_icon = 2131230958;
        public static final int search_plate = 2131230959;
        public static final int search_src_text = 2131230960;
        public static final int search_voice_btn = 2131230961;
        /**
         * seek_1 through seek_3 and seek_lay form a run of four consecutive blank finals, assigned
         * 2131230962 through 2131230965 below in the same order.
         */
        public static final int seek_1;
        public static final int seek_2;
        public static final int seek_3;
        public static final int seek_lay;
        public static final int select_dialog_listview = 2131230966;
        public static final int setting = 2131230967;
        public static final int shortcut = 2131230968;
        public static final int showCustom = 2131230969;
        public static final int showHome = 2131230970;
        public static final int showTitle = 2131230971;
        public static final int single_beat_iv = 2131230972;
        public static final int single_glitch_name = 2131230973;
        public static final int smallLabel = 2131230974;
        public static final int snackbar_action = 2131230975;
        public static final int snackbar_text = 2131230976;
        public static final int snap = 2131230977;
        public static final int song_name = 2131230978;
        public static final int songs_listview = 2131230979;
        public static final int spacer = 2131230980;
        public static final int split_action_bar = 2131230981;
        public static final int src_atop = 2131230982;
        public static final int src_in = 2131230983;
        public static final int src_over = 2131230984;
        public static final int start = 2131230985;
        public static final int status_bar_latest_event_content = 2131230986;
        public static final int strokeRipple = 2131230987;
        public static final int submenuarrow = 2131230988;
        public static final int submit_area = 2131230989;
        public static final int tabMode = 2131230990;
        public static final int tabs = 2131230991;
        /**
         * tabs_listview_lay falls between the constants tabs and text, so its number is fixed by
         * those two neighbours.
         */
        public static final int tabs_listview_lay;
        public static final int text = 2131230993;
        public static final int text2 = 2131230994;
        public static final int textSpacerNoButtons = 2131230995;
        public static final int textSpacerNoTitle = 2131230996;
        public static final int text_input_password_toggle = 2131230997;
        /**
         * text_tooltip and text_tooltip1 are separate ids one value apart. A name ending in a
         * digit sorts after the same name without it.
         */
        public static final int text_tooltip = 2131230998;
        public static final int text_tooltip1 = 2131230999;
        public static final int textinput_counter = 2131231000;
        public static final int textinput_error = 2131231001;
        public static final int time = 2131231002;
        public static final int title = 2131231003;
        public static final int titleDividerNoCustom = 2131231004;
        public static final int title_template = 2131231005;
        public static final int top = 2131231006;
        public static final int topPanel = 2131231007;
        public static final int touch_outside = 2131231008;
        public static final int transition_current_scene = 2131231009;
        public static final int transition_layout_save = 2131231010;
        public static final int transition_position = 2131231011;
        public static final int transition_scene_layoutid_cache = 2131231012;
        public static final int transition_transform = 2131231013;
        /**
         * tutorials is another blank final. It must keep the value one above transition_transform,
         * which is 2131231013, to keep the sequence unbroken.
         */
        public static final int tutorials;
        public static final int tv_name = 2131231015;
        public static final int tv_pro = 2131231016;
        public static final int uniform = 2131231017;
        public static final int unlimited_txt = 2131231018;
        public static final int unlock_everything = 2131231019;
        public static final int unlock_filters = 2131231020;
        public static final int unlock_glitch_fx = 2131231021;
        public static final int up = 2131231022;
        public static final int useLogo = 2131231023;
        public static final int video_view = 2131231024;
        public static final int view_offset_helper = 2131231025;
        public static final int vintage_filters_listview;
        public static final int visible = 2131231027;
        /**
         * watermark_lay is the last blank final in the listing. Adding another one needs both a
         * declaration here and an assignment in the static block, or the class fails to compile.
         */
        public static final int watermark_lay;
        public static final int withText = 2131231029;
        /**
         * Last and largest id, 310 above ALT, which matches its position in the listing. At
         * 2131231030 it leaves 16252617 before Integer.MAX_VALUE, so further entries keep positive
         * int values.
         */
        public static final int wrap_content = 2131231030;

        // These ids are assigned at class initialization, not as compile-time constants.
        static {
            // The static block assigns each blank final declared above exactly once, in
            // declaration order. No statement reads another field, so reordering these lines would
            // not change any value. What matters is that each value equals the number its position
            // gives, such as 2131230752 for back_iv.
            back_iv = 2131230752;
            beat_tv = 2131230754;
            colorfilters_listview = 2131230776;
            coming_soon_tv = 2131230777;
            cross = 2131230782;
            done = 2131230800;
            fade_in_iv = 2131230814;
            fade_out_iv = 2131230816;
            fb_share = 2131230817;
            filters_icon = 2131230823;
            glitch_2_icon = 2131230830;
            glitch_icon = 2131230831;
            glitch_name_listview = 2131230832;
            glitch_watermark = 2131230833;
            glitch_watermark_remove = 2131230834;
            insta_share = 2131230848;
            // kfilter_view gets 2131230859, one below kfilter_view_parent's 2131230860, which
            // keeps the two in listing order.
            kfilter_view = 2131230859;
            more_share = 2131230875;
            music_beats_cross = 2131230877;
            music_beats_done = 2131230878;
            music_beats_lay = 2131230879;
            music_beats_listview = 2131230880;
            // The jump from music_beats_listview at 2131230880 to music_icon at 2131230884 skips
            // music_btn_lay and the two music_dialog_seek constants, which hold 2131230881 to
            // 2131230883.
            music_icon = 2131230884;
            music_layout = 2131230885;
            music_record_cross = 2131230886;
            music_record_done = 2131230887;
            music_record_lay = 2131230888;
            music_seek_1 = 2131230889;
            music_seek_2 = 2131230890;
            music_tv = 2131230891;
            new_vid_tv = 2131230894;
            // progress_bar takes 2131230910. progress_lay then jumps to 2131230913 because
            // progress_circular and progress_horizontal hold the two values in between.
            progress_bar = 2131230910;
            progress_lay = 2131230913;
            progress_tv = 2131230914;
            record_pro_tv = 2131230918;
            record_tv = 2131230919;
            recording_btn = 2131230920;
            ripple_content = 2131230937;
            save_gallery = 2131230938;
            save_share_iv = 2131230942;
            save_share_layout = 2131230943;
            // seek_1 follows search_voice_btn's 2131230961. Because these values are assigned at
            // runtime rather than copied into callers, changing one reaches every caller without
            // recompiling them, unlike the initialized constants.
            seek_1 = 2131230962;
            seek_2 = 2131230963;
            seek_3 = 2131230964;
            seek_lay = 2131230965;
            // tabs_listview_lay takes 2131230992, between tabs at 2131230991 and text at
            // 2131230993.
            tabs_listview_lay = 2131230992;
            tutorials = 2131231014;
            vintage_filters_listview = 2131231026;
            // watermark_lay takes 2131231028, between visible at 2131231027 and withText at
            // 2131231029. This is the highest value assigned in the block.
            watermark_lay = 2131231028;
        }
    }
}
