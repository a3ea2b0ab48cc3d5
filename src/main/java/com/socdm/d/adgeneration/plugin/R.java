package com.socdm.d.adgeneration.plugin;

public final class R {
    public static final class bool {

        public static final int abc_action_bar_embed_tabs = 2130903040;
    }

    public static final class color {

        public static final int primary_text_default_material_dark = 2130968613;
        public static final int ripple_material_light = 2130968614;
        public static final int secondary_text_default_material_dark = 2130968615;
        public static final int secondary_text_default_material_light = 2130968616;
    }

    public static final class dimen {

        public static final int notification_large_icon_height = 2131034153;
        public static final int notification_large_icon_width = 2131034154;
        public static final int notification_subtext_size = 2131034161;
    }

    public static final class drawable {

        public static final int adg_native_ad_template_rect_cta = 2131099649;
        public static final int notification_template_icon_bg = 2131099731;
    }

    public static final class id {

        public static final int action0 = 2131165186;
        public static final int action_divider = 2131165188;
        public static final int adg_native_ad_template_rect_view = 2131165197;
        public static final int adg_native_ad_template_rect_view_ad_mark = 2131165198;
        public static final int adg_native_ad_template_rect_view_cta_text = 2131165199;
        public static final int adg_native_ad_template_rect_view_media_container = 2131165200;
        public static final int adg_native_ad_template_rect_view_sponsored = 2131165201;
        public static final int adg_native_ad_template_rect_view_title = 2131165202;
        public static final int cancel_action = 2131165210;
        public static final int chronometer = 2131165212;
        public static final int end_padder = 2131165217;
        public static final int icon = 2131165237;
        public static final int info = 2131165240;
        public static final int line1 = 2131165243;
        public static final int line3 = 2131165244;
        public static final int media_actions = 2131165246;
        public static final int none = 2131165324;
        public static final int normal = 2131165325;
        public static final int status_bar_latest_event_content = 2131165341;
        public static final int text = 2131165342;
        public static final int text2 = 2131165343;
        public static final int time = 2131165345;
        public static final int title = 2131165346;
    }

    public static final class integer {

        public static final int cancel_button_image_alpha = 2131230720;
        public static final int status_bar_notification_info_maxnum = 2131230723;
    }

    public static final class layout {

        public static final int adg_native_ad_template_rect_view = 2131296260;
        public static final int notification_media_action = 2131296276;
        public static final int notification_media_cancel_action = 2131296277;
        public static final int notification_template_big_media = 2131296278;
        public static final int notification_template_big_media_narrow = 2131296280;
        public static final int notification_template_media = 2131296285;
        public static final int notification_template_part_chronometer = 2131296287;
        public static final int notification_template_part_time = 2131296288;
    }

    public static final class string {

        public static final int app_name = 2131427329;
        public static final int status_bar_notification_info_overflow = 2131427363;
    }
}
