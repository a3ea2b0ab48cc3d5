package jp.rc.Pandog.Search.resources;

public final class R {
    public static final class anim {

        public static final int mintegral_reward_activity_open = 2130771968;
        public static final int mintegral_reward_activity_stay = 2130771969;
    }

    public static final class color {

        public static final int mintegral_reward_black = 2130968594;
        public static final int mintegral_reward_cta_bg = 2130968595;
        public static final int mintegral_reward_desc_textcolor = 2130968596;
        public static final int mintegral_reward_endcard_hor_bg = 2130968597;
        public static final int mintegral_reward_endcard_land_bg = 2130968598;
        public static final int mintegral_reward_endcard_line_bg = 2130968599;
        public static final int mintegral_reward_endcard_vast_bg = 2130968600;
        public static final int mintegral_reward_minicard_bg = 2130968601;
        public static final int mintegral_reward_six_black_transparent = 2130968602;
        public static final int mintegral_reward_title_textcolor = 2130968603;
        public static final int mintegral_reward_white = 2130968604;
    }

    public static final class drawable {

        public static final int mintegral_cm_backward = 2131099673;
        public static final int mintegral_cm_backward_disabled = 2131099674;
        public static final int mintegral_cm_backward_nor = 2131099675;
        public static final int mintegral_cm_backward_selected = 2131099676;
        public static final int mintegral_cm_end_animation = 2131099677;
        public static final int mintegral_cm_exits = 2131099678;
        public static final int mintegral_cm_exits_nor = 2131099679;
        public static final int mintegral_cm_exits_selected = 2131099680;
        public static final int mintegral_cm_forward = 2131099681;
        public static final int mintegral_cm_forward_disabled = 2131099682;
        public static final int mintegral_cm_forward_nor = 2131099683;
        public static final int mintegral_cm_forward_selected = 2131099684;
        public static final int mintegral_cm_head = 2131099685;
        public static final int mintegral_cm_highlight = 2131099686;
        public static final int mintegral_cm_progress = 2131099687;
        public static final int mintegral_cm_refresh = 2131099688;
        public static final int mintegral_cm_refresh_nor = 2131099689;
        public static final int mintegral_cm_refresh_selected = 2131099690;
        public static final int mintegral_cm_tail = 2131099691;
        public static final int mintegral_reward_activity_ad_end_land_des_rl_hot = 2131099692;
        public static final int mintegral_reward_close = 2131099693;
        public static final int mintegral_reward_end_close_shape_oval = 2131099694;
        public static final int mintegral_reward_end_land_shape = 2131099695;
        public static final int mintegral_reward_end_pager_logo = 2131099696;
        public static final int mintegral_reward_end_shape_oval = 2131099697;
        public static final int mintegral_reward_shape_end_pager = 2131099698;
        public static final int mintegral_reward_shape_progress = 2131099699;
        public static final int mintegral_reward_sound_close = 2131099700;
        public static final int mintegral_reward_sound_open = 2131099701;
        public static final int mintegral_reward_vast_end_close = 2131099702;
        public static final int mintegral_reward_vast_end_ok = 2131099703;
        public static final int mintegral_video_common_full_star = 2131099704;
        public static final int mintegral_video_common_full_while_star = 2131099705;
        public static final int mintegral_video_common_half_star = 2131099706;
    }

    public static final class id {

        public static final int linescroll = 2131165245;
        public static final int mintegral_iv_adbanner = 2131165251;
        public static final int mintegral_iv_appicon = 2131165252;
        public static final int mintegral_iv_close = 2131165253;
        public static final int mintegral_iv_hottag = 2131165254;
        public static final int mintegral_iv_icon = 2131165255;
        public static final int mintegral_iv_iconbg = 2131165256;
        public static final int mintegral_iv_vastclose = 2131165257;
        public static final int mintegral_iv_vastok = 2131165258;
        public static final int mintegral_jscommon_checkBox = 2131165259;
        public static final int mintegral_jscommon_okbutton = 2131165260;
        public static final int mintegral_jscommon_webcontent = 2131165261;
        public static final int mintegral_ll_bottomlayout = 2131165262;
        public static final int mintegral_playercommon_ll_loading = 2131165263;
        public static final int mintegral_playercommon_ll_sur_container = 2131165264;
        public static final int mintegral_playercommon_rl_root = 2131165265;
        public static final int mintegral_rl_bodycontainer = 2131165266;
        public static final int mintegral_rl_bottomcontainer = 2131165267;
        public static final int mintegral_rl_content = 2131165268;
        public static final int mintegral_rl_playing_close = 2131165269;
        public static final int mintegral_rl_topcontainer = 2131165270;
        public static final int mintegral_sound_switch = 2131165271;
        public static final int mintegral_sv_starlevel = 2131165272;
        public static final int mintegral_tv_adtag = 2131165273;
        public static final int mintegral_tv_appdesc = 2131165274;
        public static final int mintegral_tv_apptitle = 2131165275;
        public static final int mintegral_tv_cta = 2131165276;
        public static final int mintegral_tv_desc = 2131165277;
        public static final int mintegral_tv_install = 2131165278;
        public static final int mintegral_tv_sound = 2131165279;
        public static final int mintegral_tv_vasttag = 2131165280;
        public static final int mintegral_tv_vasttitle = 2131165281;
        public static final int mintegral_vfpv = 2131165282;
        public static final int mintegral_video_templete_container = 2131165283;
        public static final int mintegral_video_templete_progressbar = 2131165284;
        public static final int mintegral_video_templete_videoview = 2131165285;
        public static final int mintegral_video_templete_webview_parent = 2131165286;
        public static final int mintegral_view_bottomline = 2131165287;
        public static final int mintegral_view_shadow = 2131165288;
        public static final int mintegral_viewgroup_ctaroot = 2131165289;
        public static final int mintegral_windwv_close = 2131165290;
        public static final int mintegral_windwv_content = 2131165291;
        public static final int progressBar = 2131165331;
        public static final int progressBar1 = 2131165332;
        public static final int textView = 2131165344;
    }

    public static final class layout {

        public static final int loading_alert = 2131296261;
        public static final int mintegral_jscommon_authoritylayout = 2131296265;
        public static final int mintegral_playercommon_player_view = 2131296266;
        public static final int mintegral_reward_activity_video_templete = 2131296267;
        public static final int mintegral_reward_clickable_cta = 2131296268;
        public static final int mintegral_reward_endcard_h5 = 2131296269;
        public static final int mintegral_reward_endcard_native_hor = 2131296270;
        public static final int mintegral_reward_endcard_native_land = 2131296271;
        public static final int mintegral_reward_endcard_vast = 2131296272;
        public static final int mintegral_reward_videoview_item = 2131296273;
    }

    public static final class string {

        public static final int mintegral_reward_appdesc = 2131427348;
        public static final int mintegral_reward_apptitle = 2131427349;
        public static final int mintegral_reward_clickable_cta_btntext = 2131427350;
        public static final int mintegral_reward_endcard_ad = 2131427351;
        public static final int mintegral_reward_endcard_vast_notice = 2131427352;
        public static final int mintegral_reward_install = 2131427353;
    }
}
