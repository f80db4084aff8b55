package com.cyrivia.findphonebyclap;

public final class R {
    private R() {}

    public static final class anim {

        public static final int alpha_anim = 0x7f01000c;

        private anim() {}
    }

    public static final class attr {

        public static final int gnt_template_type = 0x7f030225;

        private attr() {}
    }

    public static final class color {

        public static final int black = 0x7f050021;

        public static final int color_gray_primary = 0x7f050032;

        public static final int color_green = 0x7f050033;

        public static final int color_light_primary = 0x7f050034;

        public static final int color_line = 0x7f050035;

        public static final int color_main_player = 0x7f050036;

        public static final int color_primary = 0x7f050037;

        public static final int color_primary_language = 0x7f050038;

        public static final int color_toolbar = 0x7f050039;

        public static final int color_yellow_primary = 0x7f05003a;

        public static final int custom_thumb_color = 0x7f05005b;

        public static final int purple_200 = 0x7f050308;

        public static final int purple_500 = 0x7f050309;

        public static final int purple_700 = 0x7f05030a;

        public static final int red = 0x7f05030b;

        public static final int teal_200 = 0x7f050318;

        public static final int teal_700 = 0x7f050319;

        public static final int text_color = 0x7f05031a;

        public static final int text_color_disable = 0x7f05031b;

        public static final int text_color_duration = 0x7f05031c;

        public static final int text_color_enable = 0x7f05031d;

        public static final int text_color_selector = 0x7f05031e;

        public static final int white = 0x7f050357;

        private color() {}
    }

    public static final class dimen {

        public static final int gnt_default_margin = 0x7f06039d;

        public static final int gnt_no_margin = 0x7f06039e;

        public static final int gnt_no_size = 0x7f06039f;

        public static final int gnt_text_size_large = 0x7f0603a0;

        public static final int gnt_text_size_small = 0x7f0603a1;

        public static final int switch_padding = 0x7f060612;

        public static final int switch_radius = 0x7f060613;

        public static final int switch_size = 0x7f060614;

        private dimen() {}
    }

    public static final class drawable {

        public static final int bg_bound_warning = 0x7f07007b;

        public static final int bg_btn_allow = 0x7f07007c;

        public static final int bg_btn_allow_access = 0x7f07007d;

        public static final int bg_btn_cancel = 0x7f07007e;

        public static final int bg_btn_continue = 0x7f07007f;

        public static final int bg_btn_goto_store = 0x7f070080;

        public static final int bg_btn_how_to_use = 0x7f070081;

        public static final int bg_btn_play = 0x7f070082;

        public static final int bg_btn_rating = 0x7f070083;

        public static final int bg_btn_save = 0x7f070084;

        public static final int bg_btn_start_to_use = 0x7f070085;

        public static final int bg_btn_sub_yellow = 0x7f070086;

        public static final int bg_btn_subscribe = 0x7f070087;

        public static final int bg_btn_subscribe_intro = 0x7f070088;

        public static final int bg_circle_transparent = 0x7f070089;

        public static final int bg_corner = 0x7f07008a;

        public static final int bg_dialog_rating = 0x7f07008b;

        public static final int bg_duration = 0x7f07008c;

        public static final int bg_gradient_blue = 0x7f07008d;

        public static final int bg_gradient_orange = 0x7f07008e;

        public static final int bg_intro = 0x7f07008f;

        public static final int bg_item_language_selected = 0x7f070090;

        public static final int bg_item_language_unselected = 0x7f070091;

        public static final int bg_item_sound = 0x7f070092;

        public static final int bg_noti = 0x7f070093;

        public static final int bg_recon_play = 0x7f070094;

        public static final int bg_text_ad = 0x7f070095;

        public static final int border_shadow = 0x7f070096;

        public static final int button_radio = 0x7f07009f;

        public static final int car = 0x7f0700a0;

        public static final int cat = 0x7f0700a1;

        public static final int custom_thumb = 0x7f0700d1;

        public static final int custom_thumb_permission = 0x7f0700d2;

        public static final int custom_thumb_setting = 0x7f0700d3;

        public static final int custom_track = 0x7f0700d4;

        public static final int custom_track_permission = 0x7f0700d5;

        public static final int dog = 0x7f0700db;

        public static final int gnt_outline_shape = 0x7f0700dd;

        public static final int gnt_outline_shape_has_border = 0x7f0700de;

        public static final int gnt_outline_shape_intro = 0x7f0700df;

        public static final int gnt_outline_shape_white = 0x7f0700e0;

        public static final int hey_stay_here = 0x7f0700e3;

        public static final int ic_add_record = 0x7f0700e4;

        public static final int ic_arrow_next = 0x7f0700e6;

        public static final int ic_arrow_rating = 0x7f0700e7;

        public static final int ic_back = 0x7f0700e8;

        public static final int ic_baseline_clear_24 = 0x7f0700e9;

        public static final int ic_cancel = 0x7f0700ea;

        public static final int ic_checked = 0x7f0700eb;

        public static final int ic_clap_notify = 0x7f0700ec;

        public static final int ic_delete_new = 0x7f0700ef;

        public static final int ic_detect = 0x7f0700f0;

        public static final int ic_done = 0x7f0700f1;

        public static final int ic_double_clap = 0x7f0700f2;

        public static final int ic_electronic = 0x7f0700f3;

        public static final int ic_find = 0x7f0700f4;

        public static final int ic_flag_africa = 0x7f0700f5;

        public static final int ic_flag_china = 0x7f0700f6;

        public static final int ic_flag_english = 0x7f0700f7;

        public static final int ic_flag_france = 0x7f0700f8;

        public static final int ic_flag_georgia = 0x7f0700f9;

        public static final int ic_flag_germany = 0x7f0700fa;

        public static final int ic_flag_india = 0x7f0700fb;

        public static final int ic_flag_israel = 0x7f0700fc;

        public static final int ic_flag_italy = 0x7f0700fd;

        public static final int ic_flag_japan = 0x7f0700fe;

        public static final int ic_flag_korea = 0x7f0700ff;

        public static final int ic_flag_nederland = 0x7f070100;

        public static final int ic_flag_poland = 0x7f070101;

        public static final int ic_flag_portugal = 0x7f070102;

        public static final int ic_flag_russia = 0x7f070103;

        public static final int ic_flag_spain = 0x7f070104;

        public static final int ic_flag_turkey = 0x7f070105;

        public static final int ic_flag_uae = 0x7f070106;

        public static final int ic_flag_vietnam = 0x7f070107;

        public static final int ic_help = 0x7f070108;

        public static final int ic_language = 0x7f07010a;

        public static final int ic_logo_app = 0x7f07010b;

        public static final int ic_on_off = 0x7f070113;

        public static final int ic_pause = 0x7f070114;

        public static final int ic_pause_record = 0x7f070115;

        public static final int ic_play = 0x7f070116;

        public static final int ic_play_record = 0x7f070117;

        public static final int ic_policy = 0x7f070118;

        public static final int ic_rate_1 = 0x7f070119;

        public static final int ic_rate_2 = 0x7f07011a;

        public static final int ic_rate_3 = 0x7f07011b;

        public static final int ic_rate_4 = 0x7f07011c;

        public static final int ic_rate_5 = 0x7f07011d;

        public static final int ic_rating = 0x7f07011e;

        public static final int ic_rating2 = 0x7f07011f;

        public static final int ic_rating_disable = 0x7f070120;

        public static final int ic_rating_enable = 0x7f070121;

        public static final int ic_setting = 0x7f070123;

        public static final int ic_setting_sound = 0x7f070124;

        public static final int ic_share = 0x7f070125;

        public static final int ic_sound_sensibility = 0x7f070126;

        public static final int ic_switch_off = 0x7f070127;

        public static final int ic_tick_language = 0x7f070128;

        public static final int ic_top_permission = 0x7f070129;

        public static final int ic_un_checked = 0x7f07012a;

        public static final int ic_vibrate = 0x7f07012b;

        public static final int ic_voice_record = 0x7f07012c;

        public static final int ic_warning = 0x7f07012d;

        public static final int ic_warning2 = 0x7f07012e;

        public static final int im_car = 0x7f07012f;

        public static final int im_cat = 0x7f070130;

        public static final int im_dog = 0x7f070131;

        public static final int im_hey_stay_here = 0x7f070132;

        public static final int im_whistling = 0x7f070133;

        public static final int image_background_clap_off = 0x7f070134;

        public static final int image_background_clap_on = 0x7f070135;

        public static final int img_intro_1 = 0x7f070136;

        public static final int img_intro_2 = 0x7f070137;

        public static final int img_intro_3 = 0x7f070138;

        public static final int mic_record = 0x7f070157;

        public static final int micro = 0x7f070158;

        public static final int ratingbar_full = 0x7f07018b;

        public static final int seekbar_progress = 0x7f07018c;

        public static final int seekbar_progress_off = 0x7f07018d;

        public static final int seekbar_style = 0x7f07018e;

        public static final int seekbar_style_on = 0x7f07018f;

        public static final int whistle = 0x7f070254;

        private drawable() {}
    }

    public static final class font {

        public static final int inter_bold = 0x7f080000;

        public static final int inter_extra_bold = 0x7f080001;

        public static final int inter_extra_light = 0x7f080002;

        public static final int inter_light = 0x7f080003;

        public static final int inter_medium = 0x7f080004;

        public static final int inter_regular = 0x7f080005;

        public static final int inter_semi_bold = 0x7f080006;

        public static final int inter_thin = 0x7f080007;

        public static final int roboto_regular = 0x7f080008;

        private font() {}
    }

    public static final class id {

        public static final int adView = 0x7f090056;

        public static final int background = 0x7f09006b;

        public static final int body = 0x7f090072;

        public static final int btnActive = 0x7f09007e;

        public static final int btnAllow = 0x7f09007f;

        public static final int btnApply = 0x7f090080;

        public static final int btnBack = 0x7f090081;

        public static final int btnCancel = 0x7f090082;

        public static final int btnContinue = 0x7f090083;

        public static final int btnDefaultLight = 0x7f090084;

        public static final int btnDefaultVibrate = 0x7f090085;

        public static final int btnDelete = 0x7f090086;

        public static final int btnDeleteFile = 0x7f090087;

        public static final int btnDiscoMode = 0x7f090088;

        public static final int btnDoLater = 0x7f090089;

        public static final int btnFlash = 0x7f09008a;

        public static final int btnGotoStore = 0x7f09008b;

        public static final int btnHeartbeat = 0x7f09008c;

        public static final int btnLanguage = 0x7f09008d;

        public static final int btnMaybeLater = 0x7f09008e;

        public static final int btnNext = 0x7f09008f;

        public static final int btnPlaySound = 0x7f090090;

        public static final int btnPolicy = 0x7f090091;

        public static final int btnRating = 0x7f090092;

        public static final int btnRatingApp = 0x7f090093;

        public static final int btnSOSMode = 0x7f090094;

        public static final int btnSave = 0x7f090095;

        public static final int btnSetDuration = 0x7f090096;

        public static final int btnSetSensitivity = 0x7f090097;

        public static final int btnSettingSound = 0x7f090098;

        public static final int btnSettings = 0x7f090099;

        public static final int btnShare = 0x7f09009a;

        public static final int btnSoundSensibility = 0x7f09009b;

        public static final int btnStartToUse = 0x7f09009c;

        public static final int btnStrongVibration = 0x7f09009d;

        public static final int btnSwitchAudioPermission = 0x7f09009e;

        public static final int btnSwitchCamera = 0x7f09009f;

        public static final int btnSwitchFlash = 0x7f0900a0;

        public static final int btnSwitchNotificationPermission = 0x7f0900a1;

        public static final int btnSwitchOverlayPermission = 0x7f0900a2;

        public static final int btnSwitchSound = 0x7f0900a3;

        public static final int btnSwitchStoragePermission = 0x7f0900a4;

        public static final int btnSwitchVibrate = 0x7f0900a5;

        public static final int btnTickLanguage = 0x7f0900a6;

        public static final int btnTicktock = 0x7f0900a7;

        public static final int btnUsageAccess = 0x7f0900a8;

        public static final int content = 0x7f0900d1;

        public static final int cta = 0x7f0900d9;

        public static final int cv1 = 0x7f0900de;

        public static final int cv2 = 0x7f0900df;

        public static final int cv3 = 0x7f0900e0;

        public static final int cv4 = 0x7f0900e1;

        public static final int dotIndicator = 0x7f0900fa;

        public static final int edtFileName = 0x7f09010a;

        public static final int end = 0x7f09010e;

        public static final int frameLayout = 0x7f090125;

        public static final int headline = 0x7f090137;

        public static final int icon = 0x7f09013d;

        public static final int imgDotRecord = 0x7f090144;

        public static final int imgIcon = 0x7f090145;

        public static final int imgIconFlag = 0x7f090146;

        public static final int imgIconRate = 0x7f090147;

        public static final int imgPlay = 0x7f090148;

        public static final int imgTop = 0x7f090149;

        public static final int imv_cancle = 0x7f09014b;

        public static final int iv = 0x7f090154;

        public static final int iv1 = 0x7f090155;

        public static final int iv2 = 0x7f090156;

        public static final int iv3 = 0x7f090157;

        public static final int iv4 = 0x7f090158;

        public static final int ivArrowNext1 = 0x7f090159;

        public static final int ivArrowNext17 = 0x7f09015a;

        public static final int ivArrowNext2 = 0x7f09015b;

        public static final int ivArrowNext3 = 0x7f09015c;

        public static final int ivArrowNext4 = 0x7f09015d;

        public static final int ivArrowNext5 = 0x7f09015e;

        public static final int ivArrowNext6 = 0x7f09015f;

        public static final int ivBackgroundClap = 0x7f090160;

        public static final int ivCancel = 0x7f090161;

        public static final int ivClap = 0x7f090162;

        public static final int ivDone = 0x7f090163;

        public static final int ivFlash = 0x7f090164;

        public static final int ivIcon = 0x7f090165;

        public static final int ivIconApp = 0x7f090166;

        public static final int ivLanguage = 0x7f090167;

        public static final int ivLogo = 0x7f090168;

        public static final int ivPlay = 0x7f090169;

        public static final int ivPlayPreview = 0x7f09016a;

        public static final int ivPolicy = 0x7f09016b;

        public static final int ivRating = 0x7f09016c;

        public static final int ivRecord = 0x7f09016d;

        public static final int ivSettingSound = 0x7f09016e;

        public static final int ivShare = 0x7f09016f;

        public static final int ivSound = 0x7f090170;

        public static final int ivSoundSensibility = 0x7f090171;

        public static final int ivStar1 = 0x7f090172;

        public static final int ivStar2 = 0x7f090173;

        public static final int ivStar3 = 0x7f090174;

        public static final int ivStar4 = 0x7f090175;

        public static final int ivStar5 = 0x7f090176;

        public static final int layoutItem = 0x7f09017c;

        public static final int layoutLoadingAds = 0x7f09017d;

        public static final int layoutNoti = 0x7f09017e;

        public static final int layoutPlayRecord = 0x7f09017f;

        public static final int layoutPreviewPlay = 0x7f090180;

        public static final int layoutRoot = 0x7f090181;

        public static final int ln = 0x7f09018b;

        public static final int lnBottom = 0x7f09018c;

        public static final int lnFlashBox = 0x7f09018d;

        public static final int lnRating = 0x7f09018e;

        public static final int lnSettingSound = 0x7f09018f;

        public static final int ln_flash = 0x7f090190;

        public static final int ln_vibrate = 0x7f090191;

        public static final int lottieView = 0x7f090192;

        public static final int lottieViewClick = 0x7f090193;

        public static final int lottieViewMicro = 0x7f090194;

        public static final int lottieViewRecord = 0x7f090195;

        public static final int media_view = 0x7f0901b2;

        public static final int middle = 0x7f0901b5;

        public static final int myTemplate = 0x7f0901d6;

        public static final int native_ad_view = 0x7f0901d7;

        public static final int nestedScrollView = 0x7f0901df;

        public static final int playerControlView = 0x7f090200;

        public static final int primary = 0x7f090204;

        public static final int progressBar2 = 0x7f090205;

        public static final int progressshape = 0x7f090209;

        public static final int ratingbar = 0x7f09020b;

        public static final int rb10s = 0x7f09020d;

        public static final int rb15s = 0x7f09020e;

        public static final int rb20x = 0x7f09020f;

        public static final int rb30s = 0x7f090210;

        public static final int rb30x = 0x7f090211;

        public static final int rb40x = 0x7f090212;

        public static final int rb50x = 0x7f090213;

        public static final int rb5s = 0x7f090214;

        public static final int rb90s = 0x7f090215;

        public static final int rbCheck = 0x7f090216;

        public static final int rbDefaultFlash = 0x7f090217;

        public static final int rbDefaultVibrate = 0x7f090218;

        public static final int rbDiscoMode = 0x7f090219;

        public static final int rbHeartbeat = 0x7f09021a;

        public static final int rbNever = 0x7f09021b;

        public static final int rbSOSMode = 0x7f09021c;

        public static final int rbStrong = 0x7f09021d;

        public static final int rbTicktock = 0x7f09021e;

        public static final int relativeLayout9 = 0x7f090220;

        public static final int rgSensitivity = 0x7f090224;

        public static final int rlBg = 0x7f090229;

        public static final int rlCamera = 0x7f09022a;

        public static final int rlNotification = 0x7f09022b;

        public static final int rvAnimal = 0x7f09022e;

        public static final int rvLanguage = 0x7f09022f;

        public static final int rvSoundSensitivity = 0x7f090230;

        public static final int sbAudio = 0x7f090234;

        public static final int sbVolume = 0x7f090235;

        public static final int secondary = 0x7f090255;

        public static final int spin_kit = 0x7f09026c;

        public static final int toolbar = 0x7f0902a7;

        public static final int top = 0x7f0902a8;

        public static final int tt = 0x7f0902b3;

        public static final int tv15s = 0x7f0902c1;

        public static final int tv1m = 0x7f0902c2;

        public static final int tv2m = 0x7f0902c3;

        public static final int tv30s = 0x7f0902c4;

        public static final int tvDefaultLight = 0x7f0902c5;

        public static final int tvDefaultVibrate = 0x7f0902c6;

        public static final int tvDescription = 0x7f0902c7;

        public static final int tvDiscoMode = 0x7f0902c8;

        public static final int tvDuration = 0x7f0902c9;

        public static final int tvHeartbeat = 0x7f0902ca;

        public static final int tvHowToUse = 0x7f0902cb;

        public static final int tvInfo = 0x7f0902cc;

        public static final int tvName = 0x7f0902cd;

        public static final int tvPlay = 0x7f0902ce;

        public static final int tvSOSMode = 0x7f0902cf;

        public static final int tvSave = 0x7f0902d0;

        public static final int tvSettingSound = 0x7f0902d1;

        public static final int tvSoundSensibility = 0x7f0902d2;

        public static final int tvStatus = 0x7f0902d3;

        public static final int tvStrongVibration = 0x7f0902d4;

        public static final int tvTapOnPicture = 0x7f0902d5;

        public static final int tvTapTo = 0x7f0902d6;

        public static final int tvTicktock = 0x7f0902d7;

        public static final int tvTimer = 0x7f0902d8;

        public static final int tvTitle = 0x7f0902d9;

        public static final int tvVolume = 0x7f0902da;

        public static final int tv_title = 0x7f0902db;

        public static final int txtAds = 0x7f0902dc;

        public static final int txtDesDialogRating = 0x7f0902dd;

        public static final int txtFull = 0x7f0902de;

        public static final int txtNameCountry = 0x7f0902df;

        public static final int txtTitle = 0x7f0902e0;

        public static final int txtTitle1 = 0x7f0902e1;

        public static final int txtTitleDialogRating = 0x7f0902e2;

        public static final int viewPager = 0x7f0902ea;

        public static final int viewTop = 0x7f0902eb;

        private id() {}
    }

    public static final class layout {

        public static final int activity_custom_sound = 0x7f0c001c;

        public static final int activity_flashlight = 0x7f0c001d;

        public static final int activity_guide_permission = 0x7f0c001e;

        public static final int activity_home = 0x7f0c001f;

        public static final int activity_how_to_use = 0x7f0c0020;

        public static final int activity_intro = 0x7f0c0021;

        public static final int activity_language = 0x7f0c0022;

        public static final int activity_permission = 0x7f0c0023;

        public static final int activity_play_sound = 0x7f0c0024;

        public static final int activity_setting_sound = 0x7f0c0025;

        public static final int activity_settings = 0x7f0c0026;

        public static final int activity_sound_sensitivity = 0x7f0c0027;

        public static final int activity_splash = 0x7f0c0028;

        public static final int activity_welcome_back = 0x7f0c0029;

        public static final int dialog_update_version = 0x7f0c0042;

        public static final int gnt_medium_template_view = 0x7f0c0045;

        public static final int gnt_medium_template_view_cta_top = 0x7f0c0046;

        public static final int gnt_medium_template_view_play = 0x7f0c0047;

        public static final int gnt_small_template_how_to_use_view = 0x7f0c0048;

        public static final int gnt_small_template_intro_view = 0x7f0c0049;

        public static final int gnt_small_template_play_view = 0x7f0c004a;

        public static final int gnt_small_template_view = 0x7f0c004b;

        public static final int gnt_small_template_view_cta_top = 0x7f0c004c;

        public static final int gnt_small_template_view_language = 0x7f0c004d;

        public static final int gnt_small_template_view_language_new = 0x7f0c004e;

        public static final int layout_dialog_delete = 0x7f0c004f;

        public static final int layout_dialog_highlight_sound = 0x7f0c0050;

        public static final int layout_dialog_overlay_permission = 0x7f0c0051;

        public static final int layout_dialog_rating_app = 0x7f0c0052;

        public static final int layout_dialog_save_file = 0x7f0c0053;

        public static final int layout_item_animal = 0x7f0c0054;

        public static final int layout_item_intro = 0x7f0c0055;

        public static final int layout_item_language = 0x7f0c0056;

        public static final int layout_loading_ads = 0x7f0c0057;

        public static final int layout_notification = 0x7f0c0058;

        private layout() {}
    }

    public static final class mipmap {

        public static final int ic_launcher = 0x7f0e0000;

        public static final int ic_launcher_round = 0x7f0e0001;

        private mipmap() {}
    }

    public static final class raw {

        public static final int alarm = 0x7f100000;

        public static final int anim_gif_hand_json = 0x7f100001;

        public static final int car_honk = 0x7f100002;

        public static final int car_honk_sound = 0x7f100003;

        public static final int cat_meowing = 0x7f100004;

        public static final int cat_meowing_sound = 0x7f100005;

        public static final int dog = 0x7f100006;

        public static final int dog_barking = 0x7f100007;

        public static final int gifloading = 0x7f100009;

        public static final int hand_click = 0x7f10000a;

        public static final int hey_stay_here = 0x7f10000b;

        public static final int hey_stay_here_sound = 0x7f10000c;

        public static final int micro = 0x7f10000d;

        public static final int recording = 0x7f10000e;

        public static final int welcomeback = 0x7f10000f;

        public static final int whistle = 0x7f100010;

        public static final int whistle_sound = 0x7f100011;

        private raw() {}
    }

    public static final class string {

        public static final int app_name = 0x7f11001c;

        public static final int chinesse = 0x7f110027;

        public static final int clap_ads_open_id = 0x7f110028;

        public static final int clap_app_id = 0x7f110029;

        public static final int clap_collapsible_banner_id = 0x7f11002a;

        public static final int clap_inters_id = 0x7f11002b;

        public static final int clap_native_custom_sound_id = 0x7f11002c;

        public static final int clap_native_home_id = 0x7f11002d;

        public static final int clap_native_how_to_use_id = 0x7f11002e;

        public static final int clap_native_intro_id = 0x7f11002f;

        public static final int clap_native_language_id = 0x7f110030;

        public static final int clap_native_permission_id = 0x7f110031;

        public static final int clap_native_setting_sound_id = 0x7f110032;

        public static final int clap_native_sound_sensitivity_id = 0x7f110033;

        public static final int clap_play_sound_id = 0x7f110034;

        public static final int com_google_firebase_crashlytics_mapping_file_id = 0x7f110036;

        public static final int default_web_client_id = 0x7f110062;

        public static final int dutch = 0x7f110063;

        public static final int email_feedback = 0x7f110064;

        public static final int english = 0x7f110065;

        public static final int facebook_app_id = 0x7f11006b;

        public static final int fb_login_protocol_scheme = 0x7f11006f;

        public static final int french = 0x7f110071;

        public static final int gcm_defaultSenderId = 0x7f110072;

        public static final int georgian = 0x7f110073;

        public static final int german = 0x7f110074;

        public static final int germany = 0x7f110075;

        public static final int google_api_key = 0x7f110076;

        public static final int google_app_id = 0x7f110077;

        public static final int google_crash_reporting_api_key = 0x7f110078;

        public static final int google_storage_bucket = 0x7f110079;

        public static final int greek = 0x7f11007a;

        public static final int india = 0x7f11007d;

        public static final int indonesia = 0x7f11007e;

        public static final int israel = 0x7f11007f;

        public static final int italy = 0x7f110080;

        public static final int japan = 0x7f110082;

        public static final int korea = 0x7f110083;

        public static final int nederland = 0x7f1100eb;

        public static final int phillipin = 0x7f1100fb;

        public static final int polish = 0x7f1100fc;

        public static final int portugal = 0x7f1100fd;

        public static final int project_id = 0x7f1100fe;

        public static final int romanian = 0x7f1100ff;

        public static final int romansh = 0x7f110100;

        public static final int russian = 0x7f110101;

        public static final int sounth_african = 0x7f11010f;

        public static final int spain = 0x7f110110;

        public static final int thailand = 0x7f110112;

        public static final int title_warning_version = 0x7f110113;

        public static final int turkish = 0x7f1101ab;

        public static final int txt_10s = 0x7f1101ac;

        public static final int txt_15s = 0x7f1101ad;

        public static final int txt_20x = 0x7f1101ae;

        public static final int txt_30s = 0x7f1101af;

        public static final int txt_30x = 0x7f1101b0;

        public static final int txt_40x = 0x7f1101b1;

        public static final int txt_50x = 0x7f1101b2;

        public static final int txt_5s = 0x7f1101b3;

        public static final int txt_90s = 0x7f1101b4;

        public static final int txt_allow = 0x7f1101b5;

        public static final int txt_allow_access = 0x7f1101b6;

        public static final int txt_apply = 0x7f1101b7;

        public static final int txt_before_activiting = 0x7f1101b8;

        public static final int txt_camera = 0x7f1101b9;

        public static final int txt_cancel = 0x7f1101ba;

        public static final int txt_clap_to_find_your_phone = 0x7f1101bb;

        public static final int txt_clap_to_find_your_phone_is = 0x7f1101bc;

        public static final int txt_click_the_activiate_button = 0x7f1101bd;

        public static final int txt_content_bad = 0x7f1101be;

        public static final int txt_content_good = 0x7f1101bf;

        public static final int txt_continue = 0x7f1101c0;

        public static final int txt_custom_sound = 0x7f1101c1;

        public static final int txt_default = 0x7f1101c2;

        public static final int txt_delete = 0x7f1101c3;

        public static final int txt_des_original = 0x7f1101c4;

        public static final int txt_disco_mode = 0x7f1101c5;

        public static final int txt_do_later = 0x7f1101c6;

        public static final int txt_do_you_want_to_delete = 0x7f1101c7;

        public static final int txt_double_clap = 0x7f1101c8;

        public static final int txt_duration = 0x7f1101c9;

        public static final int txt_enter_name = 0x7f1101ca;

        public static final int txt_find_app_and_turn_it_on = 0x7f1101cb;

        public static final int txt_flashlight = 0x7f1101cc;

        public static final int txt_get_started = 0x7f1101cd;

        public static final int txt_go = 0x7f1101ce;

        public static final int txt_got_it = 0x7f1101cf;

        public static final int txt_goto_store = 0x7f1101d0;

        public static final int txt_grant_permission = 0x7f1101d1;

        public static final int txt_heartbeat = 0x7f1101d2;

        public static final int txt_help_to_improve_us_body = 0x7f1101d3;

        public static final int txt_help_to_improve_us_email_subject = 0x7f1101d4;

        public static final int txt_how_to_use = 0x7f1101d5;

        public static final int txt_intro_1_title = 0x7f1101d6;

        public static final int txt_intro_2_title = 0x7f1101d7;

        public static final int txt_intro_3_title = 0x7f1101d8;

        public static final int txt_invalid_name = 0x7f1101d9;

        public static final int txt_language = 0x7f1101da;

        public static final int txt_loading_ads = 0x7f1101db;

        public static final int txt_maybe_later = 0x7f1101dc;

        public static final int txt_name_already_exist = 0x7f1101dd;

        public static final int txt_never = 0x7f1101de;

        public static final int txt_next = 0x7f1101df;

        public static final int txt_no_mail_found = 0x7f1101e0;

        public static final int txt_notification = 0x7f1101e1;

        public static final int txt_over_lay = 0x7f1101e2;

        public static final int txt_pause = 0x7f1101e3;

        public static final int txt_permission = 0x7f1101e4;

        public static final int txt_permission_allowed = 0x7f1101e5;

        public static final int txt_permission_denied = 0x7f1101e6;

        public static final int txt_permission_des = 0x7f1101e7;

        public static final int txt_permission_des_noti = 0x7f1101e8;

        public static final int txt_permission_not_allowed = 0x7f1101e9;

        public static final int txt_play = 0x7f1101ea;

        public static final int txt_policy = 0x7f1101eb;

        public static final int txt_press_again_to_exit = 0x7f1101ec;

        public static final int txt_rate_us = 0x7f1101ed;

        public static final int txt_recording = 0x7f1101ee;

        public static final int txt_recording_permission = 0x7f1101ef;

        public static final int txt_save = 0x7f1101f0;

        public static final int txt_save_file = 0x7f1101f1;

        public static final int txt_setting = 0x7f1101f2;

        public static final int txt_setting_sound = 0x7f1101f3;

        public static final int txt_share = 0x7f1101f4;

        public static final int txt_sos_mode = 0x7f1101f5;

        public static final int txt_sound = 0x7f1101f6;

        public static final int txt_sound_sensitivity = 0x7f1101f7;

        public static final int txt_start_to_use = 0x7f1101f8;

        public static final int txt_storage_permission = 0x7f1101f9;

        public static final int txt_strong_vibration = 0x7f1101fa;

        public static final int txt_successfully = 0x7f1101fb;

        public static final int txt_tap_on_picture = 0x7f1101fc;

        public static final int txt_tap_to_active = 0x7f1101fd;

        public static final int txt_tap_to_deactive = 0x7f1101fe;

        public static final int txt_tap_to_record = 0x7f1101ff;

        public static final int txt_the_app_need = 0x7f110200;

        public static final int txt_the_app_will = 0x7f110201;

        public static final int txt_the_best_rating = 0x7f110202;

        public static final int txt_ticktock = 0x7f110203;

        public static final int txt_title_bad = 0x7f110204;

        public static final int txt_title_good = 0x7f110205;

        public static final int txt_title_rating = 0x7f110206;

        public static final int txt_toast_ads = 0x7f110207;

        public static final int txt_touch_here = 0x7f110208;

        public static final int txt_vibrate = 0x7f110209;

        public static final int txt_vibration_in_progress = 0x7f11020a;

        public static final int txt_vibration_service = 0x7f11020b;

        public static final int txt_volume = 0x7f11020c;

        public static final int uae = 0x7f11020d;

        public static final int urdu = 0x7f11020e;

        public static final int vietnamese = 0x7f11020f;

        private string() {}
    }

    public static final class style {

        public static final int BottomSheetDialogStyle = 0x7f120119;

        public static final int CustomTextViewAds = 0x7f12011d;

        public static final int IconBack = 0x7f12011e;

        public static final int IconToolBar = 0x7f12011f;

        public static final int LineSetting = 0x7f120120;

        public static final int StyleTitleToolbar = 0x7f1201cd;

        public static final int TextSetting = 0x7f12024b;

        public static final int Theme_FindPhoneByClap = 0x7f120268;

        public static final int Theme_LanguageActivity = 0x7f12026a;

        public static final int Theme_PlayerSoundActivity = 0x7f1202b5;

        public static final int TitleMenuSetting = 0x7f120325;

        public static final int TransparentCompat = 0x7f120326;

        private style() {}
    }

    public static final class styleable {

        public static final int[] TemplateView = {
            0x7f030225
        };

        public static final int TemplateView_gnt_template_type = 0;

        private styleable() {}
    }

    public static final class xml {

        public static final int backup_rules = 0x7f140000;

        public static final int data_extraction_rules = 0x7f140001;

        public static final int remote_config_defaults = 0x7f140004;

        private xml() {}
    }
}
