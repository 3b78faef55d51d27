package cn.sellalio;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static int common_fc3b72_40 = 0x7f080058;
        public static int common_red_point_view_bg = 0x7f08006c;
        public static int launch_background = 0x7f080092;
        public static int live_create_post_add_cover_btn_bg = 0x7f080093;
        public static int live_create_post_next_btn_btn = 0x7f080094;
        public static int live_create_post_type_btn = 0x7f080095;
        public static int live_create_post_type_btn_normal = 0x7f080096;
        public static int live_create_post_type_btn_select = 0x7f080097;
        public static int live_main_radio_btn_bottom_normal = 0x7f080098;
        public static int live_main_radio_btn_bottom_select = 0x7f080099;
        public static int live_post_publish_cover_select_bg = 0x7f08009a;
        public static int main_live_audio_play_time_seekbar_bg = 0x7f08009d;
        public static int main_live_selected_add_bg = 0x7f08009e;
        public static int main_live_selected_photo_delete = 0x7f08009f;
        public static int main_live_stop_video_btn_bg = 0x7f0800a0;
        public static int main_live_video_time_bg = 0x7f0800a1;
        public static int main_splash_bg = 0x7f0800a2;
        public static int my_media_grid_number_bg = 0x7f0800a3;
        public static int my_media_grid_number_normal = 0x7f0800a4;
        public static int my_media_grid_number_selected = 0x7f0800a5;
        public static int permission_description_popup_bg = 0x7f0800b4;
        public static int progress_bar_state_h = 0x7f0800b7;
        public static int public_title_bar_bg = 0x7f0800b8;
        public static int qiniu_meiyan_level_bg = 0x7f0800b9;
        public static int qiniu_meiyan_level_normal_bg = 0x7f0800ba;
        public static int qiniu_meiyan_level_selected_bg = 0x7f0800bb;
        public static int qiniu_meiyan_option_bg = 0x7f0800bc;
        public static int zhanwei200x200 = 0x7f080182;

        private drawable() {
        }
    }

    public static final class dimen {
        public static int album_item_height = 0x7f070051;
        public static int media_grid_size = 0x7f07006c;
        public static int media_grid_spacing = 0x7f07006d;
        public static int media_grid_spacing2 = 0x7f07006e;
        public static int title_bar_hight = 0x7f070086;

        private dimen() {
        }
    }

    public static final class color {
        public static int black = 0x7f060021;
        public static int black_just = 0x7f060022;
        public static int c10ffffff = 0x7f060032;
        public static int c172b4d = 0x7f060033;
        public static int c1e3152 = 0x7f060034;
        public static int c50d8d8d8 = 0x7f060035;
        public static int c50ffffff = 0x7f060036;
        public static int c70ffffff = 0x7f060037;
        public static int c7e899d = 0x7f060038;
        public static int c80fc3b72 = 0x7f060039;
        public static int ca5adba = 0x7f06003a;
        public static int ccbcbcb = 0x7f06003d;
        public static int cf5f5f5 = 0x7f06003e;
        public static int cf7f7f7 = 0x7f06003f;
        public static int cf8f9fa = 0x7f060040;
        public static int cfc3b72 = 0x7f060041;
        public static int cfc497c = 0x7f060042;
        public static int cfc618d = 0x7f060043;
        public static int cfe9bb7 = 0x7f060044;
        public static int cff7185 = 0x7f060045;
        public static int cff90b0 = 0x7f060046;
        public static int main_live_create_post_type_btn = 0x7f060082;
        public static int main_live_meiyan_level_color = 0x7f060083;
        public static int transparent = 0x7f0600b7;
        public static int white = 0x7f060115;

        private color() {
        }
    }

    public static final class mipmap {
        public static int about_logo = 0x7f0e0000;
        public static int btn_back = 0x7f0e0001;
        public static int btn_back_white = 0x7f0e0002;
        public static int btn_x_xbb = 0x7f0e0003;
        public static int btn_yjdl = 0x7f0e0004;
        public static int icon_audio_jd = 0x7f0e0006;
        public static int icon_jh = 0x7f0e0007;
        public static int icon_logo = 0x7f0e0008;
        public static int icon_unabel = 0x7f0e0009;
        public static int img_fm = 0x7f0e000a;
        public static int img_zrz_big = 0x7f0e000b;
        public static int live_details_btn_play = 0x7f0e000c;
        public static int live_post_publish_btn_play = 0x7f0e000d;
        public static int live_post_publish_icon_sctp = 0x7f0e000e;
        public static int loginxwicon_wxz = 0x7f0e000f;
        public static int loginxwicon_xz = 0x7f0e0010;
        public static int logo = 0x7f0e0011;
        public static int splash_logo = 0x7f0e0014;
        public static int splash_txt = 0x7f0e0015;
        public static int txt = 0x7f0e0016;
        public static int video_btn_back = 0x7f0e0017;
        public static int video_btn_bl = 0x7f0e0018;
        public static int video_btn_bl34 = 0x7f0e0019;
        public static int video_btn_lj = 0x7f0e001a;
        public static int video_btn_my = 0x7f0e001b;
        public static int video_btn_play = 0x7f0e001c;
        public static int video_btn_sgd_g = 0x7f0e001d;
        public static int video_btn_sgd_k = 0x7f0e001e;
        public static int video_btn_start = 0x7f0e001f;
        public static int video_btn_sxt = 0x7f0e0020;
        public static int video_btn_x = 0x7f0e0021;
        public static int video_btn_zt = 0x7f0e0022;
        public static int video_camera_btn_bl = 0x7f0e0023;
        public static int video_camera_btn_lj = 0x7f0e0024;
        public static int video_camera_btn_my = 0x7f0e0025;
        public static int video_camera_btn_sgd_k = 0x7f0e0026;
        public static int video_camera_btn_start = 0x7f0e0027;
        public static int video_camera_btn_sxt = 0x7f0e0028;
        public static int video_camera_btn_x = 0x7f0e0029;
        public static int video_icon_py = 0x7f0e002a;
        public static int video_music_btn_play = 0x7f0e002b;
        public static int video_music_btn_zt = 0x7f0e002c;
        public static int yijian = 0x7f0e002d;

        private mipmap() {
        }
    }

    public static final class style {
        public static int AppThemeTabBarColor = 0x7f120007;
        public static int LaunchTheme = 0x7f1200ad;
        public static int NormalTheme = 0x7f1200b0;
        public static int comomnRedPointView = 0x7f12019b;
        public static int dading = 0x7f12019c;
        public static int h_line_style = 0x7f12019d;
        public static int liveMeiyanLevelRadioBtn = 0x7f12019e;
        public static int live_audio_play_time_seekbar = 0x7f12019f;
        public static int live_create_post_cover_dialog_btn = 0x7f1201a0;
        public static int live_create_post_cover_type_btn = 0x7f1201a1;
        public static int my_dialog = 0x7f1201a2;

        private style() {
        }
    }

    public static final class styleable {
        public static int[] CircleProgressbar = new int[]{0x7f04007e, 0x7f040080, 0x7f040081, 0x7f040082, 0x7f040083};
        public static int CircleProgressbar_circleBgRingColor = 0;
        public static int CircleProgressbar_circleRadius = 1;
        public static int CircleProgressbar_circleRingColor = 2;
        public static int CircleProgressbar_circleStrokeWidth = 3;
        public static int CircleProgressbar_circleTextColor = 4;

        private styleable() {
        }
    }

    public static final class xml {
        public static int file_paths = 0x7f140000;
        public static int network_security_config = 0x7f140004;

        private xml() {
        }
    }

    public static final class string {
        public static int agc_02CAC09AC82718922B7A47188A3EF7CB928CA8D0EBE456FE3A763223DC25E33E = 0x7f110022;
        public static int agc_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 = 0x7f110023;
        public static int agc_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034 = 0x7f110024;
        public static int agc_0DC3A56C1AC03D404A409264B0AED075A38F9EB082F5057704EA33D4B5B9B9C9 = 0x7f110025;
        public static int agc_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 0x7f110026;
        public static int agc_1F79ACBA9BD8A7666759524C3052C88689CBB5873811854517CBBE65DC268EAA = 0x7f110027;
        public static int agc_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 0x7f110028;
        public static int agc_346F273384FE025F17324187A93E7E3BFB08DD081290E00F942EE066625A31DD = 0x7f110029;
        public static int agc_35623988AD86DCDA34F1257D6E93F34177702C6302115D897E60D38E0816CD35 = 0x7f11002a;
        public static int agc_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 0x7f11002b;
        public static int agc_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 = 0x7f11002c;
        public static int agc_3FC6CD8093B4922272D7E36E11F6576A13C3767B8DFE7E7C806E0B096B233E18 = 0x7f11002d;
        public static int agc_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 0x7f11002e;
        public static int agc_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 0x7f11002f;
        public static int agc_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 = 0x7f110030;
        public static int agc_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB = 0x7f110031;
        public static int agc_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 = 0x7f110032;
        public static int agc_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B = 0x7f110033;
        public static int agc_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F = 0x7f110034;
        public static int agc_5B1EF301F6E8D26793B9699E972C1FE3B4563543360C2A380F9C42CED9967B7B = 0x7f110035;
        public static int agc_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 0x7f110036;
        public static int agc_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 0x7f110037;
        public static int agc_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 = 0x7f110038;
        public static int agc_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 0x7f110039;
        public static int agc_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 0x7f11003a;
        public static int agc_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 0x7f11003b;
        public static int agc_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 = 0x7f11003c;
        public static int agc_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952 = 0x7f11003d;
        public static int agc_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD = 0x7f11003e;
        public static int agc_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151 = 0x7f11003f;
        public static int agc_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB = 0x7f110040;
        public static int agc_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 0x7f110041;
        public static int agc_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 0x7f110042;
        public static int agc_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA = 0x7f110043;
        public static int agc_921057513A7C8EA60A9AB168E9BE65F5A2A40F47A2725FF4CDDC8793353BD4D3 = 0x7f110044;
        public static int agc_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 0x7f110045;
        public static int agc_9DC49C8F80976A4BBF66BAEB9E45411D48B9FF330496D999644E7835EBBC949C = 0x7f110046;
        public static int agc_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19 = 0x7f110047;
        public static int agc_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 0x7f110048;
        public static int agc_B27AF20A9C5C1AF5C9321B038A090D4201968080E00BC532C796B6B908962865 = 0x7f110049;
        public static int agc_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E = 0x7f11004a;
        public static int agc_B9EAB77AB7FDFB9A9577EEAC5B15C13D00CD198883FD8D2BCF6CD048B1DB8EAC = 0x7f11004b;
        public static int agc_BBDF9F0726A01601D4E4BF9E72773A433618FB3F7514B54A33FF474E7DAB506D = 0x7f11004c;
        public static int agc_BC901C8B36CDC03EBB04723478E129DF780D638FD72D54B370EA8D3B66E0F004 = 0x7f11004d;
        public static int agc_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 0x7f11004e;
        public static int agc_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E = 0x7f11004f;
        public static int agc_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5 = 0x7f110050;
        public static int agc_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB = 0x7f110051;
        public static int agc_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 = 0x7f110052;
        public static int agc_D96112F0F656550C8068DE16CF313478D253DDAF4E18EEE01F6D94CA6DD5013F = 0x7f110053;
        public static int agc_E0F2A5F770721323CD9E494601CD2DD641D0544D4AD53BF2F693C48164005168 = 0x7f110054;
        public static int agc_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 = 0x7f110055;
        public static int agc_EE001E9D3CDF6CA23C0A5C2EBFBC2CBC03C17F2BF79DC1B5241B449FE461874D = 0x7f110056;
        public static int agc_F56D9E20C47154729D3F411FD73FA2BDDF0330EB0A9873ACC352CC371FC5A767 = 0x7f110057;
        public static int agc_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862 = 0x7f110058;
        public static int agc_FD0DD1D94F57432D9B43A79F2E139F3DEFAF32FD2DEAB955F17285863E78F8A5 = 0x7f110059;
        public static int agc_plugin_02CAC09AC82718922B7A47188A3EF7CB928CA8D0EBE456FE3A763223DC25E33E = 0x7f11005a;
        public static int agc_plugin_039385256A8E064A3FBA0E5DC382B8F03961789D7A12A9D0BB248FFEDD6D1470 = 0x7f11005b;
        public static int agc_plugin_0692DAD5D21427E7CCE627E8DC1ED71FDB307EBDC4DFB3A554BC60FCCE38E034 = 0x7f11005c;
        public static int agc_plugin_0DC3A56C1AC03D404A409264B0AED075A38F9EB082F5057704EA33D4B5B9B9C9 = 0x7f11005d;
        public static int agc_plugin_1DAF2070F644F3B6CEA88178D5DA98CE4A7A380B545F415B1A228519B1E134C8 = 0x7f11005e;
        public static int agc_plugin_20C39C427C0DC45EDDE623F1961B39EF8692D82E13D5C53E83B87FE9C2545BE3 = 0x7f11005f;
        public static int agc_plugin_2CF9BE2236D08368B0649449A8546AA52B2038D467F630312C146F9EA821AC2E = 0x7f110060;
        public static int agc_plugin_346F273384FE025F17324187A93E7E3BFB08DD081290E00F942EE066625A31DD = 0x7f110061;
        public static int agc_plugin_35623988AD86DCDA34F1257D6E93F34177702C6302115D897E60D38E0816CD35 = 0x7f110062;
        public static int agc_plugin_3C5E7223FA10AEB1FFA081C86F85F3C23A0526877FBC6A3A77C4D36A7BA9AAB3 = 0x7f110063;
        public static int agc_plugin_3D7A0A63AA0374539D58FF4B3034CF00D2353E3A780A0F85C35566E329358934 = 0x7f110064;
        public static int agc_plugin_3FC6CD8093B4922272D7E36E11F6576A13C3767B8DFE7E7C806E0B096B233E18 = 0x7f110065;
        public static int agc_plugin_42CFA4FE0F87541B3B3F9793F5D829BE381703BB99853CCC25D018996F251536 = 0x7f110066;
        public static int agc_plugin_432BA784B7D2E3A6C73AB69659D3300DC6258E318543A10B50EA4B770C67DAB3 = 0x7f110067;
        public static int agc_plugin_4A1001369614B0D938752C6AB4967DE352A3ADD13CAE741A7DF78EE728F74136 = 0x7f110068;
        public static int agc_plugin_4D79CE1E9E81D44FFC3CBFEC80D073F18409AAC96E2DAFB11951005E99B02EDB = 0x7f110069;
        public static int agc_plugin_4E59F3D37D339A997CACA4A0C457DAA94A1F044555D950F1F9835B0B6F600D38 = 0x7f11006a;
        public static int agc_plugin_55A14C88686718883C90D427958F540EC05210E430ED915D772D8F34C350D08B = 0x7f11006b;
        public static int agc_plugin_56BB9FCDF7DAFDC12F18BE8BF765769B14E090D615353A1FF24238CC17EF2F2F = 0x7f11006c;
        public static int agc_plugin_5B1EF301F6E8D26793B9699E972C1FE3B4563543360C2A380F9C42CED9967B7B = 0x7f11006d;
        public static int agc_plugin_5B5AF298A58B98DB86A04DB0E3B1924F7EAC7A14CA781F042E5F999BD413CC9E = 0x7f11006e;
        public static int agc_plugin_63F3255D837430EC4C799B2B5A8091A554A101C6FAC114907463E723AF33B544 = 0x7f11006f;
        public static int agc_plugin_66412D70318648FA3BDD00A3CB2E73EE439F788EBA8010232B3B145A1ADE18F4 = 0x7f110070;
        public static int agc_plugin_69589FA8E5257AA8E3C477503B5586F4B4981C77F69B612318E3FC7AF1B00890 = 0x7f110071;
        public static int agc_plugin_6D239E4C2FF1354F6DBB62ED715B0B2A4058A2C1B368EB9F5FAF8B457ED28FA6 = 0x7f110072;
        public static int agc_plugin_6DC2F1E7B3508CE97B8A34B184EAD19FADAAC83160422DE0BA2F78B0438C6A98 = 0x7f110073;
        public static int agc_plugin_7946AE46AB6C7F8CBDCAF61B99109C7C5309E95125FEA7458FBF603EC34F79F0 = 0x7f110074;
        public static int agc_plugin_7AE336DAB422A03E8E8A5A88C60ACA96939FAAC47AFC07F2870F0CAD9FB9C952 = 0x7f110075;
        public static int agc_plugin_82EF8D63B2BE36159522C21C4D086D73D713FEEEE73A9F1FAF569DFCE12A4EAD = 0x7f110076;
        public static int agc_plugin_836CE23119A6E21FA622B66B25341D1D32735FAA2839B33D60C4D59B7AD62151 = 0x7f110077;
        public static int agc_plugin_840FE2348B9312C51373EFB2E2F030D10C43688DDE98467C8DD63AC7DC1855AB = 0x7f110078;
        public static int agc_plugin_864E57EAF6D5DB70BE861700AFF6C17A93A9D202732BCB4048B0CDBB6EBF578F = 0x7f110079;
        public static int agc_plugin_8CBEB54DD45F5D2D07C517A93D2C07AC37E088876F07FDDF2D74CEFF5500AE68 = 0x7f11007a;
        public static int agc_plugin_8EC943399EB9730C69A7B8E4E46D24911E8F900AC2F52A3DF251327694CD8EFA = 0x7f11007b;
        public static int agc_plugin_921057513A7C8EA60A9AB168E9BE65F5A2A40F47A2725FF4CDDC8793353BD4D3 = 0x7f11007c;
        public static int agc_plugin_943F28EFD067BBA193A2BABED8B2DCC2AB346B483A7A7FFE4EEF97B6A6E8E95B = 0x7f11007d;
        public static int agc_plugin_9DC49C8F80976A4BBF66BAEB9E45411D48B9FF330496D999644E7835EBBC949C = 0x7f11007e;
        public static int agc_plugin_A957AA80726AF0C438189B1E3703E5FF6FE072D7AEA1E90C98FC5AD863C11F19 = 0x7f11007f;
        public static int agc_plugin_B1D468BFE76734080F76B2B7AFCD4E74561AE0CB6D3E48BC35857EFB95EA0BA0 = 0x7f110080;
        public static int agc_plugin_B27AF20A9C5C1AF5C9321B038A090D4201968080E00BC532C796B6B908962865 = 0x7f110081;
        public static int agc_plugin_B67855847386884DB0CC7F366F0BDBE5590016B80BB3F5DD82FCAB6DA71B308E = 0x7f110082;
        public static int agc_plugin_BBDF9F0726A01601D4E4BF9E72773A433618FB3F7514B54A33FF474E7DAB506D = 0x7f110083;
        public static int agc_plugin_BC901C8B36CDC03EBB04723478E129DF780D638FD72D54B370EA8D3B66E0F004 = 0x7f110084;
        public static int agc_plugin_C3DED0D7C90067F30C634C6CDEFFC61344FA2694CC52ECE824A3F70C8CDFA666 = 0x7f110085;
        public static int agc_plugin_C4330BAE8FC09BD4A959CF04DAEE8EFE115C9EDA57BA69F3289EE86FD4D9202E = 0x7f110086;
        public static int agc_plugin_C5B898FED8EB426373F5B7236223347292A472BFE8B3AF180298BA6A87272CB5 = 0x7f110087;
        public static int agc_plugin_C614C7C98C4CAB19398311B2C2FE838A2E7F3C715B230710A5E58E3E578F45BB = 0x7f110088;
        public static int agc_plugin_C84FA3884427F8CBBA6C61F1A49F27195E388EEB48D06EBE4BF55B847BA24A19 = 0x7f110089;
        public static int agc_plugin_DA2F073E06F78938166F247273729DFE465BF7E46105C13CE7CC651047BF0CA4 = 0x7f11008a;
        public static int agc_plugin_E0F2A5F770721323CD9E494601CD2DD641D0544D4AD53BF2F693C48164005168 = 0x7f11008b;
        public static int agc_plugin_EB3381D0A0BF05A68A3A3BB3A0A5F32CA98503EC69D0CA217FC3A1403801B633 = 0x7f11008c;
        public static int agc_plugin_EE001E9D3CDF6CA23C0A5C2EBFBC2CBC03C17F2BF79DC1B5241B449FE461874D = 0x7f11008d;
        public static int agc_plugin_F8EBEB2E04C248348C1BA7F1864FC2965663846860E09D6B39E6EA5DE4E88862 = 0x7f11008e;
        public static int agc_plugin_FD0DD1D94F57432D9B43A79F2E139F3DEFAF32FD2DEAB955F17285863E78F8A5 = 0x7f11008f;
        public static int common_permission_access_media_location = 0x7f1100bb;
        public static int common_permission_access_media_location_information = 0x7f1100bc;
        public static int common_permission_access_media_location_information_description = 0x7f1100bd;
        public static int common_permission_accessibility_service = 0x7f1100be;
        public static int common_permission_accessibility_service_description = 0x7f1100bf;
        public static int common_permission_activity_recognition_api29 = 0x7f1100c0;
        public static int common_permission_activity_recognition_api30 = 0x7f1100c1;
        public static int common_permission_activity_recognition_description = 0x7f1100c2;
        public static int common_permission_alarms_reminders = 0x7f1100c3;
        public static int common_permission_alarms_reminders_description = 0x7f1100c4;
        public static int common_permission_alert = 0x7f1100c5;
        public static int common_permission_all_file_access = 0x7f1100c6;
        public static int common_permission_all_file_access_description = 0x7f1100c7;
        public static int common_permission_allow_all_option = 0x7f1100c8;
        public static int common_permission_allow_all_the_time_option = 0x7f1100c9;
        public static int common_permission_allow_notifications = 0x7f1100ca;
        public static int common_permission_allow_notifications_access = 0x7f1100cb;
        public static int common_permission_allow_notifications_access_description = 0x7f1100cc;
        public static int common_permission_allow_notifications_description = 0x7f1100cd;
        public static int common_permission_and = 0x7f1100ce;
        public static int common_permission_apps_with_usage_access = 0x7f1100cf;
        public static int common_permission_apps_with_usage_access_description = 0x7f1100d0;
        public static int common_permission_background_default_option_label = 0x7f1100d1;
        public static int common_permission_background_location_fail_hint = 0x7f1100d2;
        public static int common_permission_background_sensors_fail_hint = 0x7f1100d3;
        public static int common_permission_body_sensors = 0x7f1100d4;
        public static int common_permission_body_sensors_background = 0x7f1100d5;
        public static int common_permission_body_sensors_background_description = 0x7f1100d6;
        public static int common_permission_body_sensors_description = 0x7f1100d7;
        public static int common_permission_calendar = 0x7f1100d8;
        public static int common_permission_calendar_description = 0x7f1100d9;
        public static int common_permission_call_logs = 0x7f1100da;
        public static int common_permission_call_logs_description = 0x7f1100db;
        public static int common_permission_camera = 0x7f1100dc;
        public static int common_permission_camera_description = 0x7f1100dd;
        public static int common_permission_colon = 0x7f1100de;
        public static int common_permission_comma = 0x7f1100df;
        public static int common_permission_confirm = 0x7f1100e0;
        public static int common_permission_contacts = 0x7f1100e1;
        public static int common_permission_contacts_description = 0x7f1100e2;
        public static int common_permission_denied = 0x7f1100e3;
        public static int common_permission_description_title = 0x7f1100e4;
        public static int common_permission_device_admin = 0x7f1100e5;
        public static int common_permission_device_admin_description = 0x7f1100e6;
        public static int common_permission_display_over_other_apps = 0x7f1100e7;
        public static int common_permission_display_over_other_apps_description = 0x7f1100e8;
        public static int common_permission_do_not_disturb_access = 0x7f1100e9;
        public static int common_permission_do_not_disturb_access_description = 0x7f1100ea;
        public static int common_permission_fail_assign_hint = 0x7f1100eb;
        public static int common_permission_fail_assign_hint_1 = 0x7f1100ec;
        public static int common_permission_fail_assign_hint_2 = 0x7f1100ed;
        public static int common_permission_fail_hint = 0x7f1100ee;
        public static int common_permission_fail_hint_1 = 0x7f1100ef;
        public static int common_permission_fail_hint_2 = 0x7f1100f0;
        public static int common_permission_fail_hint_3 = 0x7f1100f1;
        public static int common_permission_full_screen_notifications = 0x7f1100f2;
        public static int common_permission_full_screen_notifications_description = 0x7f1100f3;
        public static int common_permission_get_installed_apps = 0x7f1100f4;
        public static int common_permission_get_installed_apps_description = 0x7f1100f5;
        public static int common_permission_go_to_authorization = 0x7f1100f6;
        public static int common_permission_goto_setting_page = 0x7f1100f7;
        public static int common_permission_granted = 0x7f1100f8;
        public static int common_permission_health_data = 0x7f1100f9;
        public static int common_permission_health_data_background = 0x7f1100fa;
        public static int common_permission_health_data_background_description = 0x7f1100fb;
        public static int common_permission_health_data_background_option = 0x7f1100fc;
        public static int common_permission_health_data_description = 0x7f1100fd;
        public static int common_permission_health_data_past = 0x7f1100fe;
        public static int common_permission_health_data_past_description = 0x7f1100ff;
        public static int common_permission_health_data_past_option = 0x7f110100;
        public static int common_permission_ignore_battery_optimize = 0x7f110101;
        public static int common_permission_ignore_battery_optimize_description = 0x7f110102;
        public static int common_permission_image_and_video = 0x7f110103;
        public static int common_permission_image_and_video_description = 0x7f110104;
        public static int common_permission_install_unknown_apps = 0x7f110105;
        public static int common_permission_install_unknown_apps_description = 0x7f110106;
        public static int common_permission_location = 0x7f110107;
        public static int common_permission_location_background = 0x7f110108;
        public static int common_permission_location_background_description = 0x7f110109;
        public static int common_permission_location_description = 0x7f11010a;
        public static int common_permission_location_fine = 0x7f11010b;
        public static int common_permission_location_fine_option = 0x7f11010c;
        public static int common_permission_manage_media = 0x7f11010d;
        public static int common_permission_manage_media_description = 0x7f11010e;
        public static int common_permission_manual_assign_fail_background_location_hint = 0x7f11010f;
        public static int common_permission_manual_assign_fail_background_sensors_hint = 0x7f110110;
        public static int common_permission_manual_assign_fail_hint = 0x7f110111;
        public static int common_permission_manual_fail_hint = 0x7f110112;
        public static int common_permission_media_location_hint_fail = 0x7f110113;
        public static int common_permission_microphone = 0x7f110114;
        public static int common_permission_microphone_description = 0x7f110115;
        public static int common_permission_modify_system_settings = 0x7f110116;
        public static int common_permission_modify_system_settings_description = 0x7f110117;
        public static int common_permission_music_and_audio = 0x7f110118;
        public static int common_permission_music_and_audio_description = 0x7f110119;
        public static int common_permission_nearby_devices = 0x7f11011a;
        public static int common_permission_nearby_devices_description = 0x7f11011b;
        public static int common_permission_phone = 0x7f11011c;
        public static int common_permission_phone_description = 0x7f11011d;
        public static int common_permission_picture_in_picture = 0x7f11011e;
        public static int common_permission_picture_in_picture_description = 0x7f11011f;
        public static int common_permission_post_notifications = 0x7f110120;
        public static int common_permission_post_notifications_description = 0x7f110121;
        public static int common_permission_sms = 0x7f110122;
        public static int common_permission_sms_description = 0x7f110123;
        public static int common_permission_storage = 0x7f110124;
        public static int common_permission_storage_description = 0x7f110125;
        public static int common_permission_unknown = 0x7f110126;
        public static int common_permission_unknown_description = 0x7f110127;
        public static int common_permission_vpn = 0x7f110128;
        public static int common_permission_vpn_description = 0x7f110129;

        private string() {
        }
    }

    public static final class layout {
        public static int activity_matisse = 0x7f0c001d;
        public static int common_web_view_activity = 0x7f0c0026;
        public static int fragment_preview_item = 0x7f0c002c;
        public static int live_craete_post_cover_option_dialog = 0x7f0c0036;
        public static int live_post_create_camera_fragment = 0x7f0c0037;
        public static int live_post_create_video_record_fragment = 0x7f0c0038;
        public static int live_post_publish_cover_holder = 0x7f0c0039;
        public static int live_post_publish_cover_select_holder = 0x7f0c003a;
        public static int live_post_publish_select_topic_item = 0x7f0c003b;
        public static int main_live_new_create_post_activity = 0x7f0c0043;
        public static int main_live_new_create_post_acty = 0x7f0c0044;
        public static int main_live_post_select_cover_activity = 0x7f0c0045;
        public static int main_live_selected_add_item = 0x7f0c0046;
        public static int main_live_selected_photo_item = 0x7f0c0047;
        public static int main_live_selected_photos_fragment = 0x7f0c0048;
        public static int my_fragment_media_selection = 0x7f0c004b;
        public static int my_media_grid_content = 0x7f0c004c;
        public static int my_media_grid_item = 0x7f0c004d;
        public static int permission_description_popup = 0x7f0c005e;
        public static int photo_preview = 0x7f0c0060;
        public static int qiniu_filter_item = 0x7f0c0071;
        public static int qiniu_plvideo_view_product = 0x7f0c0072;
        public static int qiniu_video_camera_activity = 0x7f0c0073;
        public static int qiniu_video_edit_activity = 0x7f0c0074;
        public static int qiniu_video_music_activity = 0x7f0c0075;
        public static int qiniu_video_music_item = 0x7f0c0076;
        public static int qiniu_video_record_activity = 0x7f0c0077;
        public static int test_activity = 0x7f0c0086;

        private layout() {
        }
    }

    public static final class attr {
        public static int circleBgRingColor = 0x7f04007e;
        public static int circleRadius = 0x7f040080;
        public static int circleRingColor = 0x7f040081;
        public static int circleStrokeWidth = 0x7f040082;
        public static int circleTextColor = 0x7f040083;

        private attr() {
        }
    }

    public static final class id_2 {
        public static int audio_time_tv = 0x7f090061;
        public static int avtivationpromotionvip_webView = 0x7f090067;
        public static int avtivationpromotionvip_web_pb = 0x7f090068;
        public static int back_btn = 0x7f090069;
        public static int bottom_layout = 0x7f09007f;
        public static int bottom_toolbar = 0x7f090080;
        public static int button_apply = 0x7f09008f;
        public static int button_back = 0x7f090090;
        public static int button_preview = 0x7f090091;
        public static int change_btn = 0x7f09009d;
        public static int check_view = 0x7f09009e;
        public static int check_view_layout = 0x7f09009f;
        public static int circleProgressbar = 0x7f0900a3;
        public static int container = 0x7f0900aa;
        public static int contentFrame = 0x7f0900ac;
        public static int count_text_view = 0x7f0900b3;
        public static int cover_video_frame_detail_image = 0x7f0900b5;
        public static int cover_video_frame_recycler_view = 0x7f0900b6;
        public static int empty_view = 0x7f0900e0;
        public static int empty_view_content = 0x7f0900e1;
        public static int gif = 0x7f0900fa;
        public static int gl_surface_top_view = 0x7f0900fb;
        public static int gl_surface_view_layout = 0x7f0900fc;
        public static int icon = 0x7f09010b;
        public static int image_view = 0x7f090119;
        public static int left_text_view = 0x7f09013a;
        public static int line_view = 0x7f090140;
        public static int live_audio_play_time_seekbar = 0x7f090144;
        public static int live_cover_type_camera = 0x7f090145;
        public static int live_cover_type_photo = 0x7f090146;
        public static int live_cover_type_video = 0x7f090147;
        public static int live_meiyan_level_radiobutton1 = 0x7f090148;
        public static int live_meiyan_level_radiobutton2 = 0x7f090149;
        public static int live_meiyan_level_radiobutton3 = 0x7f09014a;
        public static int live_meiyan_level_radiobutton4 = 0x7f09014b;
        public static int live_meiyan_level_radiobutton5 = 0x7f09014c;
        public static int live_post_cover_holder_image = 0x7f09014d;
        public static int live_post_cover_holder_type = 0x7f09014e;
        public static int live_post_cover_icon = 0x7f09014f;
        public static int live_post_video_bottom_layout1 = 0x7f090150;
        public static int live_post_video_top_layout = 0x7f090151;
        public static int main_item = 0x7f090160;
        public static int main_layout = 0x7f090161;
        public static int main_live_cancel_video_btn = 0x7f090162;
        public static int main_live_stop_video_btn = 0x7f090163;
        public static int main_live_video_max_tv = 0x7f090164;
        public static int main_live_video_time_tv = 0x7f090165;
        public static int media_thumbnail = 0x7f09016b;
        public static int name = 0x7f090173;
        public static int notch_screen_view = 0x7f09017f;
        public static int ok_btn = 0x7f090184;
        public static int option_btn_top1 = 0x7f090188;
        public static int option_btn_top2 = 0x7f090189;
        public static int option_btn_top3 = 0x7f09018a;
        public static int option_btn_top4 = 0x7f09018b;
        public static int original = 0x7f09018c;
        public static int originalLayout = 0x7f09018d;
        public static int pager = 0x7f090191;
        public static int parent_layout = 0x7f090195;
        public static int play_time_tv = 0x7f09019d;
        public static int preview = 0x7f0901a6;
        public static int qiniu_music_name_tv = 0x7f0901b5;
        public static int qiniu_music_recyclerview = 0x7f0901b6;
        public static int qiniu_music_state_img = 0x7f0901b7;
        public static int qiniu_music_time_tv = 0x7f0901b8;
        public static int qiniu_video_filter_hide_img = 0x7f0901b9;
        public static int qiniu_video_filter_layout = 0x7f0901ba;
        public static int qiniu_video_filter_recyclerview = 0x7f0901bb;
        public static int qiniu_video_meiyan_hide_img = 0x7f0901bc;
        public static int qiniu_video_meiyan_radiogroup = 0x7f0901bd;
        public static int recyclerview = 0x7f0901c2;
        public static int right_btn = 0x7f0901c6;
        public static int right_title_tv = 0x7f0901c9;
        public static int root = 0x7f0901cd;
        public static int rotateloading = 0x7f0901cf;
        public static int scale_btn = 0x7f0901d8;
        public static int select_photo_close_btn = 0x7f0901fc;
        public static int select_photo_count_tv = 0x7f0901fd;
        public static int select_photo_next_btn = 0x7f0901fe;
        public static int selected_album = 0x7f0901ff;
        public static int selected_photo_delete = 0x7f090200;
        public static int selected_photo_img = 0x7f090201;
        public static int selected_photos_rv = 0x7f090202;
        public static int sgd_btn = 0x7f09021e;
        public static int show_pic_content = 0x7f090225;
        public static int show_pic_priased_tv = 0x7f090226;
        public static int show_pic_product_sku = 0x7f090227;
        public static int show_pic_user_img = 0x7f090228;
        public static int show_pic_user_nick = 0x7f090229;
        public static int surfacecontainer = 0x7f09024d;
        public static int test_btn = 0x7f090261;
        public static int title_text_view = 0x7f090273;
        public static int title_tv = 0x7f090274;
        public static int toolbar = 0x7f090276;
        public static int topView = 0x7f09027b;
        public static int top_bar = 0x7f09027c;
        public static int top_layout = 0x7f09027d;
        public static int top_view = 0x7f090280;
        public static int topic_icon_image_view = 0x7f090281;
        public static int topic_name_text_view = 0x7f090282;
        public static int tv_permission_description_message = 0x7f090291;
        public static int type_btn_layout = 0x7f090292;
        public static int video_bq_btn = 0x7f09037f;
        public static int video_btn = 0x7f090380;
        public static int video_container = 0x7f090381;
        public static int video_duration = 0x7f090382;
        public static int video_filter_btn = 0x7f090383;
        public static int video_play_pause_btn = 0x7f090386;
        public static int video_progress_child_layout = 0x7f090388;
        public static int video_progress_layout = 0x7f090389;
        public static int video_view = 0x7f09038c;

        private id_2() {
        }
    }

}
