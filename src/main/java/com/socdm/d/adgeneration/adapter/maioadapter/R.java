package com.socdm.d.adgeneration.adapter.maioadapter;

public final class R {
    public static final class string {
        public static final int app_name=0x7f0b0001;
        public static final int status_bar_notification_info_overflow=0x7f0b0023;
    }
    public static final class layout {
        public static final int notification_action=0x7f090012;
        public static final int notification_action_tombstone=0x7f090013;
        public static final int notification_media_action=0x7f090014;
        public static final int notification_media_cancel_action=0x7f090015;
        public static final int notification_template_big_media=0x7f090016;
        public static final int notification_template_big_media_custom=0x7f090017;
        public static final int notification_template_big_media_narrow=0x7f090018;
        public static final int notification_template_big_media_narrow_custom=0x7f090019;
        public static final int notification_template_custom_big=0x7f09001a;
        public static final int notification_template_icon_group=0x7f09001b;
        public static final int notification_template_lines_media=0x7f09001c;
        public static final int notification_template_media=0x7f09001d;
        public static final int notification_template_media_custom=0x7f09001e;
        public static final int notification_template_part_chronometer=0x7f09001f;
        public static final int notification_template_part_time=0x7f090020;
    }
    public static final class integer {
        public static final int cancel_button_image_alpha=0x7f080000;
        public static final int status_bar_notification_info_maxnum=0x7f080003;
    }
    public static final class id {
        public static final int action0=0x7f070002;
        public static final int action_container=0x7f070003;
        public static final int action_divider=0x7f070004;
        public static final int action_image=0x7f070005;
        public static final int action_text=0x7f070006;
        public static final int actions=0x7f070007;
        public static final int cancel_action=0x7f07001a;
        public static final int chronometer=0x7f07001c;
        public static final int end_padder=0x7f070021;
        public static final int icon=0x7f070035;
        public static final int icon_group=0x7f070036;
        public static final int info=0x7f070038;
        public static final int line1=0x7f07003b;
        public static final int line3=0x7f07003c;
        public static final int media_actions=0x7f07003e;
        public static final int none=0x7f07008c;
        public static final int normal=0x7f07008d;
        public static final int notification_background=0x7f07008e;
        public static final int notification_main_column=0x7f07008f;
        public static final int notification_main_column_container=0x7f070090;
        public static final int right_icon=0x7f070097;
        public static final int right_side=0x7f070098;
        public static final int status_bar_latest_event_content=0x7f07009d;
        public static final int text=0x7f07009e;
        public static final int text2=0x7f07009f;
        public static final int time=0x7f0700a1;
        public static final int title=0x7f0700a2;
    }
    public static final class drawable {
        public static final int notification_action_background=0x7f06004b;
        public static final int notification_bg=0x7f06004c;
        public static final int notification_bg_low=0x7f06004d;
        public static final int notification_bg_low_normal=0x7f06004e;
        public static final int notification_bg_low_pressed=0x7f06004f;
        public static final int notification_bg_normal=0x7f060050;
        public static final int notification_bg_normal_pressed=0x7f060051;
        public static final int notification_icon_background=0x7f060052;
        public static final int notification_template_icon_bg=0x7f060053;
        public static final int notification_template_icon_low_bg=0x7f060054;
        public static final int notification_tile_bg=0x7f060055;
        public static final int notify_panel_notification_icon_bg=0x7f060056;
    }
    public static final class dimen {
        public static final int notification_action_icon_size=0x7f050025;
        public static final int notification_action_text_size=0x7f050026;
        public static final int notification_big_circle_margin=0x7f050027;
        public static final int notification_content_margin_start=0x7f050028;
        public static final int notification_large_icon_height=0x7f050029;
        public static final int notification_large_icon_width=0x7f05002a;
        public static final int notification_main_column_padding_top=0x7f05002b;
        public static final int notification_media_narrow_margin=0x7f05002c;
        public static final int notification_right_icon_size=0x7f05002d;
        public static final int notification_right_side_padding_top=0x7f05002e;
        public static final int notification_small_icon_background_padding=0x7f05002f;
        public static final int notification_small_icon_size_as_large=0x7f050030;
        public static final int notification_subtext_size=0x7f050031;
        public static final int notification_top_pad=0x7f050032;
        public static final int notification_top_pad_large_text=0x7f050033;
    }
    public static final class color {
        public static final int notification_action_color_filter=0x7f040022;
        public static final int notification_icon_bg_color=0x7f040023;
        public static final int notification_material_background_media_default_color=0x7f040024;
        public static final int primary_text_default_material_dark=0x7f040025;
        public static final int ripple_material_light=0x7f040026;
        public static final int secondary_text_default_material_dark=0x7f040027;
        public static final int secondary_text_default_material_light=0x7f040028;
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs=0x7f030000;
    }
}
