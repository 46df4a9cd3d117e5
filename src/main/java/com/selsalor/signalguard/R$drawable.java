package com.selsalor.signalguard;

/**
 * Each field is a drawable resource ID, a compile-time constant that Java inlines into every class
 * that reads it. Changing a value here has no effect on callers that are not recompiled, and a
 * value that does not match the packaged resource table will make resource lookups load the wrong
 * image or fail.
 */
public final class R$drawable {
    /**
     * The IDs follow the platform's 0xPPTTEEEE layout: package 0x7f, type 0x02 for every field in
     * this class, and an entry index in the low 16 bits. This first entry has index 0x0000.
     */
    public static final int about_off_new=0x7f020000;
    public static final int about_on_new=0x7f020001;
    public static final int active_soft64=0x7f020002;
    /**
     * Toggle pairs such as airplane_off/airplane_on sit at adjacent IDs with off first, because
     * "f" < "n". A caller that adds 1 to the off ID to get the on ID depends on no name sorting
     * between them.
     */
    public static final int airplane_off=0x7f020003;
    public static final int airplane_on=0x7f020004;
    public static final int app_list_corner_round=0x7f020005;
    public static final int app_list_corner_round_bottom=0x7f020006;
    public static final int app_list_corner_round_top=0x7f020007;
    public static final int app_list_corner_shape=0x7f020008;
    public static final int arrow=0x7f020009;
    public static final int back_img=0x7f02000a;
    public static final int back_img32=0x7f02000b;
    public static final int baseband=0x7f02000c;
    public static final int basestation=0x7f02000d;
    public static final int basestation32=0x7f02000e;
    /**
     * basestation, basestation32, basestation48 and basestation64 are four separate IDs,
     * 0x7f02000d to 0x7f020010. Choosing a size means choosing a field. No offset rule links them.
     */
    public static final int basestation48=0x7f02000f;
    public static final int basestation64=0x7f020010;
    public static final int bg_btn=0x7f020011;
    public static final int bg_groupbox=0x7f020012;
    public static final int bg_groupbox_dis=0x7f020013;
    /**
     * bg_status00 to bg_status04 are consecutive, 0x7f020014 to 0x7f020018. shape_bg_status00 is a
     * separate entry further on, at 0x7f0200b0.
     */
    public static final int bg_status00=0x7f020014;
    public static final int bg_status01=0x7f020015;
    public static final int bg_status02=0x7f020016;
    public static final int bg_status03=0x7f020017;
    public static final int bg_status04=0x7f020018;
    public static final int bgshape1=0x7f020019;
    public static final int bgshape2=0x7f02001a;
    public static final int bgshape3=0x7f02001b;
    public static final int bluetooth_off=0x7f02001c;
    public static final int bluetooth_on=0x7f02001d;
    public static final int bottom_bg_1=0x7f02001e;
    public static final int bottom_bg_2=0x7f02001f;
    public static final int bottom_bg_3=0x7f020020;
    public static final int browser_share_n=0x7f020021;
    public static final int browser_share_n1=0x7f020022;
    public static final int btn_list_menu1=0x7f020023;
    public static final int btn_list_menu2=0x7f020024;
    public static final int btn_style00=0x7f020025;
    public static final int btn_style01=0x7f020026;
    /**
     * btn_style01_240 sorts between btn_style01 and the btn_style_alert_dialog group because "0"
     * sorts before "_". Its ID, 0x7f020027, follows from the name and not from its role.
     */
    public static final int btn_style01_240=0x7f020027;
    public static final int btn_style_alert_dialog_background=0x7f020028;
    public static final int btn_style_alert_dialog_button=0x7f020029;
    public static final int btn_style_alert_dialog_button_normal=0x7f02002a;
    public static final int btn_style_alert_dialog_button_pressed=0x7f02002b;
    public static final int btn_style_alert_dialog_cancel=0x7f02002c;
    public static final int btn_style_alert_dialog_cancel_normal=0x7f02002d;
    public static final int btn_style_alert_dialog_special_normal=0x7f02002e;
    public static final int btn_style_alert_dialog_special_pressed=0x7f02002f;
    public static final int checkbox=0x7f020030;
    public static final int circle_corner=0x7f020031;
    public static final int circlebtn=0x7f020032;
    public static final int down_green32=0x7f020033;
    public static final int edittext_bg=0x7f020034;
    public static final int email=0x7f020035;
    public static final int enclose=0x7f020036;
    public static final int enopen=0x7f020037;
    public static final int error_24=0x7f020038;
    public static final int error_32=0x7f020039;
    public static final int event_off_new=0x7f02003a;
    public static final int event_on_new=0x7f02003b;
    public static final int export32=0x7f02003c;
    public static final int findmore32=0x7f02003d;
    public static final int fivestar=0x7f02003e;
    public static final int float_box=0x7f02003f;
    public static final int float_box_alert=0x7f020040;
    public static final int float_box_alert_bg=0x7f020041;
    public static final int float_box_alert_bg1=0x7f020042;
    public static final int float_box_alert_bg2=0x7f020043;
    public static final int float_box_bs=0x7f020044;
    public static final int gps_off=0x7f020045;
    public static final int gps_on=0x7f020046;
    /**
     * guide01 to guide04 are consecutive, 0x7f020047 to 0x7f02004a. Their two-digit suffixes keep
     * string order equal to numeric order.
     */
    public static final int guide01=0x7f020047;
    public static final int guide02=0x7f020048;
    public static final int guide03=0x7f020049;
    public static final int guide04=0x7f02004a;
    public static final int guide_dot_black=0x7f02004b;
    public static final int guide_dot_white=0x7f02004c;
    public static final int guide_round=0x7f02004d;
    public static final int help=0x7f02004e;
    /**
     * help1_32, help1_48, help2_32 and help2_48 are grouped by the first digit and then by size,
     * 0x7f02004f to 0x7f020052.
     */
    public static final int help1_32=0x7f02004f;
    public static final int help1_48=0x7f020050;
    public static final int help2_32=0x7f020051;
    public static final int help2_48=0x7f020052;
    public static final int help_soft64=0x7f020053;
    public static final int ic_action_search=0x7f020054;
    public static final int ic_dialog_menu_generic=0x7f020055;
    public static final int ic_edit=0x7f020056;
    public static final int ic_launcher=0x7f020057;
    public static final int ic_menu_overflow2=0x7f020058;
    public static final int ivll_selector=0x7f020059;
    public static final int lbe_btn_radio_checked=0x7f02005a;
    public static final int lbe_btn_radio_default=0x7f02005b;
    public static final int lbe_check_rect_correct_checked=0x7f02005c;
    public static final int lbe_check_rect_correct_default=0x7f02005d;
    public static final int left_menu_back=0x7f02005e;
    /**
     * ltet100 to ltet140 sort ahead of ltet94 to ltet99 because "1" < "9" as a character. The
     * series therefore starts with ltet100 at 0x7f02005f, not with its lowest number.
     */
    public static final int ltet100=0x7f02005f;
    public static final int ltet101=0x7f020060;
    public static final int ltet102=0x7f020061;
    public static final int ltet103=0x7f020062;
    public static final int ltet104=0x7f020063;
    public static final int ltet105=0x7f020064;
    public static final int ltet106=0x7f020065;
    public static final int ltet107=0x7f020066;
    public static final int ltet108=0x7f020067;
    public static final int ltet109=0x7f020068;
    public static final int ltet110=0x7f020069;
    public static final int ltet111=0x7f02006a;
    public static final int ltet112=0x7f02006b;
    public static final int ltet113=0x7f02006c;
    public static final int ltet114=0x7f02006d;
    public static final int ltet115=0x7f02006e;
    public static final int ltet116=0x7f02006f;
    public static final int ltet117=0x7f020070;
    public static final int ltet118=0x7f020071;
    public static final int ltet119=0x7f020072;
    public static final int ltet120=0x7f020073;
    public static final int ltet121=0x7f020074;
    public static final int ltet122=0x7f020075;
    public static final int ltet123=0x7f020076;
    public static final int ltet124=0x7f020077;
    public static final int ltet125=0x7f020078;
    public static final int ltet126=0x7f020079;
    public static final int ltet127=0x7f02007a;
    public static final int ltet128=0x7f02007b;
    public static final int ltet129=0x7f02007c;
    public static final int ltet130=0x7f02007d;
    public static final int ltet131=0x7f02007e;
    public static final int ltet132=0x7f02007f;
    public static final int ltet133=0x7f020080;
    public static final int ltet134=0x7f020081;
    public static final int ltet135=0x7f020082;
    public static final int ltet136=0x7f020083;
    public static final int ltet137=0x7f020084;
    public static final int ltet138=0x7f020085;
    public static final int ltet139=0x7f020086;
    public static final int ltet140=0x7f020087;
    /**
     * ltet94 follows ltet140, so the ltet block is not in numeric order. It spans 0x7f02005f to
     * 0x7f02008d, which is 47 IDs, matching 94 to 140 inclusive.
     */
    public static final int ltet94=0x7f020088;
    public static final int ltet95=0x7f020089;
    public static final int ltet96=0x7f02008a;
    public static final int ltet97=0x7f02008b;
    public static final int ltet98=0x7f02008c;
    public static final int ltet99=0x7f02008d;
    /**
     * map32 and map48 are consecutive, 0x7f02008e and 0x7f02008f.
     */
    public static final int map32=0x7f02008e;
    public static final int map48=0x7f02008f;
    public static final int mode_delete_pressed=0x7f020090;
    /**
     * notice10 to notice13 are consecutive, 0x7f020091 to 0x7f020094. There are no lower-numbered
     * notice entries in this class.
     */
    public static final int notice10=0x7f020091;
    public static final int notice11=0x7f020092;
    public static final int notice12=0x7f020093;
    public static final int notice13=0x7f020094;
    public static final int noticeimagelist=0x7f020095;
    public static final int number_bg_pressed=0x7f020096;
    public static final int number_bg_pressed1=0x7f020097;
    public static final int number_bg_pressed2=0x7f020098;
    public static final int ok_24=0x7f020099;
    public static final int ok_32=0x7f02009a;
    public static final int process_png=0x7f02009b;
    /**
     * progress_1 to progress_8 are consecutive, 0x7f02009c to 0x7f0200a3. The first frame is
     * progress_1, not progress_0.
     */
    public static final int progress_1=0x7f02009c;
    public static final int progress_2=0x7f02009d;
    public static final int progress_3=0x7f02009e;
    public static final int progress_4=0x7f02009f;
    public static final int progress_5=0x7f0200a0;
    public static final int progress_6=0x7f0200a1;
    public static final int progress_7=0x7f0200a2;
    public static final int progress_8=0x7f0200a3;
    public static final int progressbartyle=0x7f0200a4;
    public static final int radiobutton=0x7f0200a5;
    public static final int red_down32=0x7f0200a6;
    public static final int red_up32=0x7f0200a7;
    public static final int refresh1_32=0x7f0200a8;
    /**
     * refresh1_32, refresh32 and refresh48 are 0x7f0200a8, 0x7f0200a9 and 0x7f0200aa. refresh1_32
     * comes first because "1" sorts before "3".
     */
    public static final int refresh32=0x7f0200a9;
    public static final int refresh48=0x7f0200aa;
    public static final int right_arrow=0x7f0200ab;
    public static final int score_star=0x7f0200ac;
    public static final int setting_off_new=0x7f0200ad;
    public static final int setting_on_new=0x7f0200ae;
    public static final int shape_bg_listview=0x7f0200af;
    public static final int shape_bg_status00=0x7f0200b0;
    public static final int share72=0x7f0200b1;
    /**
     * signal00 and signal000 are separate resources with different IDs, 0x7f0200b2 and 0x7f0200b3.
     * One cannot stand in for the other.
     */
    public static final int signal00=0x7f0200b2;
    public static final int signal000=0x7f0200b3;
    public static final int signal72=0x7f0200b4;
    /**
     * signal_0_32 to signal_5_32 sit at consecutive IDs, 0x7f0200b5 to 0x7f0200ba, because
     * single-digit suffixes sort the same as numbers. Adding a level from 0 to 5 to signal_0_32
     * gives the matching ID only while no other name sorts inside this run.
     */
    public static final int signal_0_32=0x7f0200b5;
    public static final int signal_1_32=0x7f0200b6;
    public static final int signal_2_32=0x7f0200b7;
    public static final int signal_3_32=0x7f0200b8;
    public static final int signal_4_32=0x7f0200b9;
    public static final int signal_5_32=0x7f0200ba;
    public static final int signal_con_32=0x7f0200bb;
    public static final int signal_jinji_32=0x7f0200bc;
    public static final int signal_save64=0x7f0200bd;
    public static final int signalhistory32=0x7f0200be;
    /**
     * signalimagelist and signalimagelist4g are adjacent but distinct IDs, 0x7f0200bf and
     * 0x7f0200c0.
     */
    public static final int signalimagelist=0x7f0200bf;
    public static final int signalimagelist4g=0x7f0200c0;
    public static final int signalservo=0x7f0200c1;
    public static final int slide_fenge=0x7f0200c2;
    public static final int slide_menu148=0x7f0200c3;
    public static final int soft_help64=0x7f0200c4;
    public static final int soft_off_new=0x7f0200c5;
    public static final int soft_on_new=0x7f0200c6;
    /**
     * The ss entries are numbered in string order of their names, not numeric order, so ss1
     * (0x7f0200c8) is followed by ss10 (0x7f0200c9) and ss2 is 0x7f0200fc. An ID for ssN cannot be
     * computed as ss0 + N. Map indices to IDs by name, or through an explicit table.
     */
    public static final int ss0=0x7f0200c7;
    public static final int ss1=0x7f0200c8;
    public static final int ss10=0x7f0200c9;
    /**
     * ss100 to ss109 come straight after ss10 and before ss11 for the same reason. The block runs
     * from 0x7f0200c7 to 0x7f020153, which is 141 entries for ss0 to ss140.
     */
    public static final int ss100=0x7f0200ca;
    public static final int ss101=0x7f0200cb;
    public static final int ss102=0x7f0200cc;
    public static final int ss103=0x7f0200cd;
    public static final int ss104=0x7f0200ce;
    public static final int ss105=0x7f0200cf;
    public static final int ss106=0x7f0200d0;
    public static final int ss107=0x7f0200d1;
    public static final int ss108=0x7f0200d2;
    public static final int ss109=0x7f0200d3;
    public static final int ss11=0x7f0200d4;
    public static final int ss110=0x7f0200d5;
    public static final int ss111=0x7f0200d6;
    public static final int ss112=0x7f0200d7;
    public static final int ss113=0x7f0200d8;
    public static final int ss114=0x7f0200d9;
    public static final int ss115=0x7f0200da;
    public static final int ss116=0x7f0200db;
    public static final int ss117=0x7f0200dc;
    public static final int ss118=0x7f0200dd;
    public static final int ss119=0x7f0200de;
    public static final int ss12=0x7f0200df;
    public static final int ss120=0x7f0200e0;
    public static final int ss121=0x7f0200e1;
    public static final int ss122=0x7f0200e2;
    public static final int ss123=0x7f0200e3;
    public static final int ss124=0x7f0200e4;
    public static final int ss125=0x7f0200e5;
    public static final int ss126=0x7f0200e6;
    public static final int ss127=0x7f0200e7;
    public static final int ss128=0x7f0200e8;
    public static final int ss129=0x7f0200e9;
    public static final int ss13=0x7f0200ea;
    public static final int ss130=0x7f0200eb;
    public static final int ss131=0x7f0200ec;
    public static final int ss132=0x7f0200ed;
    public static final int ss133=0x7f0200ee;
    public static final int ss134=0x7f0200ef;
    public static final int ss135=0x7f0200f0;
    public static final int ss136=0x7f0200f1;
    public static final int ss137=0x7f0200f2;
    public static final int ss138=0x7f0200f3;
    public static final int ss139=0x7f0200f4;
    public static final int ss14=0x7f0200f5;
    public static final int ss140=0x7f0200f6;
    public static final int ss15=0x7f0200f7;
    public static final int ss16=0x7f0200f8;
    public static final int ss17=0x7f0200f9;
    public static final int ss18=0x7f0200fa;
    public static final int ss19=0x7f0200fb;
    public static final int ss2=0x7f0200fc;
    public static final int ss20=0x7f0200fd;
    public static final int ss21=0x7f0200fe;
    public static final int ss22=0x7f0200ff;
    public static final int ss23=0x7f020100;
    public static final int ss24=0x7f020101;
    public static final int ss25=0x7f020102;
    public static final int ss26=0x7f020103;
    public static final int ss27=0x7f020104;
    public static final int ss28=0x7f020105;
    public static final int ss29=0x7f020106;
    public static final int ss3=0x7f020107;
    public static final int ss30=0x7f020108;
    public static final int ss31=0x7f020109;
    public static final int ss32=0x7f02010a;
    public static final int ss33=0x7f02010b;
    public static final int ss34=0x7f02010c;
    public static final int ss35=0x7f02010d;
    public static final int ss36=0x7f02010e;
    public static final int ss37=0x7f02010f;
    public static final int ss38=0x7f020110;
    public static final int ss39=0x7f020111;
    public static final int ss4=0x7f020112;
    public static final int ss40=0x7f020113;
    public static final int ss41=0x7f020114;
    public static final int ss42=0x7f020115;
    public static final int ss43=0x7f020116;
    public static final int ss44=0x7f020117;
    public static final int ss45=0x7f020118;
    public static final int ss46=0x7f020119;
    public static final int ss47=0x7f02011a;
    public static final int ss48=0x7f02011b;
    public static final int ss49=0x7f02011c;
    public static final int ss5=0x7f02011d;
    public static final int ss50=0x7f02011e;
    public static final int ss51=0x7f02011f;
    public static final int ss52=0x7f020120;
    public static final int ss53=0x7f020121;
    public static final int ss54=0x7f020122;
    public static final int ss55=0x7f020123;
    public static final int ss56=0x7f020124;
    public static final int ss57=0x7f020125;
    public static final int ss58=0x7f020126;
    public static final int ss59=0x7f020127;
    public static final int ss6=0x7f020128;
    public static final int ss60=0x7f020129;
    public static final int ss61=0x7f02012a;
    public static final int ss62=0x7f02012b;
    public static final int ss63=0x7f02012c;
    public static final int ss64=0x7f02012d;
    public static final int ss65=0x7f02012e;
    public static final int ss66=0x7f02012f;
    public static final int ss67=0x7f020130;
    public static final int ss68=0x7f020131;
    public static final int ss69=0x7f020132;
    public static final int ss7=0x7f020133;
    public static final int ss70=0x7f020134;
    public static final int ss71=0x7f020135;
    public static final int ss72=0x7f020136;
    public static final int ss73=0x7f020137;
    public static final int ss74=0x7f020138;
    public static final int ss75=0x7f020139;
    public static final int ss76=0x7f02013a;
    public static final int ss77=0x7f02013b;
    public static final int ss78=0x7f02013c;
    public static final int ss79=0x7f02013d;
    public static final int ss8=0x7f02013e;
    public static final int ss80=0x7f02013f;
    public static final int ss81=0x7f020140;
    public static final int ss82=0x7f020141;
    public static final int ss83=0x7f020142;
    public static final int ss84=0x7f020143;
    public static final int ss85=0x7f020144;
    public static final int ss86=0x7f020145;
    public static final int ss87=0x7f020146;
    public static final int ss88=0x7f020147;
    public static final int ss89=0x7f020148;
    public static final int ss9=0x7f020149;
    public static final int ss90=0x7f02014a;
    public static final int ss91=0x7f02014b;
    public static final int ss92=0x7f02014c;
    public static final int ss93=0x7f02014d;
    public static final int ss94=0x7f02014e;
    public static final int ss95=0x7f02014f;
    public static final int ss96=0x7f020150;
    public static final int ss97=0x7f020151;
    public static final int ss98=0x7f020152;
    public static final int ss99=0x7f020153;
    public static final int status_off_new=0x7f020154;
    public static final int status_on_new=0x7f020155;
    public static final int sus_notification_install_icon=0x7f020156;
    public static final int sus_notify_bg=0x7f020157;
    public static final int sus_progressicon=0x7f020158;
    /**
     * The t series has the same string ordering, so t1 = 0x7f02015a, t10 = 0x7f02015b and t2 =
     * 0x7f020184. It spans 0x7f020159 to 0x7f0201db, which is 131 entries for t0 to t130, and it
     * has no offset from the ss block that callers can rely on.
     */
    public static final int t0=0x7f020159;
    public static final int t1=0x7f02015a;
    public static final int t10=0x7f02015b;
    public static final int t100=0x7f02015c;
    public static final int t101=0x7f02015d;
    public static final int t102=0x7f02015e;
    public static final int t103=0x7f02015f;
    public static final int t104=0x7f020160;
    public static final int t105=0x7f020161;
    public static final int t106=0x7f020162;
    public static final int t107=0x7f020163;
    public static final int t108=0x7f020164;
    public static final int t109=0x7f020165;
    public static final int t11=0x7f020166;
    public static final int t110=0x7f020167;
    public static final int t111=0x7f020168;
    public static final int t112=0x7f020169;
    public static final int t113=0x7f02016a;
    public static final int t114=0x7f02016b;
    public static final int t115=0x7f02016c;
    public static final int t116=0x7f02016d;
    public static final int t117=0x7f02016e;
    public static final int t118=0x7f02016f;
    public static final int t119=0x7f020170;
    public static final int t12=0x7f020171;
    public static final int t120=0x7f020172;
    public static final int t121=0x7f020173;
    public static final int t122=0x7f020174;
    public static final int t123=0x7f020175;
    public static final int t124=0x7f020176;
    public static final int t125=0x7f020177;
    public static final int t126=0x7f020178;
    public static final int t127=0x7f020179;
    public static final int t128=0x7f02017a;
    public static final int t129=0x7f02017b;
    public static final int t13=0x7f02017c;
    public static final int t130=0x7f02017d;
    public static final int t14=0x7f02017e;
    public static final int t15=0x7f02017f;
    public static final int t16=0x7f020180;
    public static final int t17=0x7f020181;
    public static final int t18=0x7f020182;
    public static final int t19=0x7f020183;
    public static final int t2=0x7f020184;
    public static final int t20=0x7f020185;
    public static final int t21=0x7f020186;
    public static final int t22=0x7f020187;
    public static final int t23=0x7f020188;
    public static final int t24=0x7f020189;
    public static final int t25=0x7f02018a;
    public static final int t26=0x7f02018b;
    public static final int t27=0x7f02018c;
    public static final int t28=0x7f02018d;
    public static final int t29=0x7f02018e;
    public static final int t3=0x7f02018f;
    public static final int t30=0x7f020190;
    public static final int t31=0x7f020191;
    public static final int t32=0x7f020192;
    public static final int t33=0x7f020193;
    public static final int t34=0x7f020194;
    public static final int t35=0x7f020195;
    public static final int t36=0x7f020196;
    public static final int t37=0x7f020197;
    public static final int t38=0x7f020198;
    public static final int t39=0x7f020199;
    public static final int t4=0x7f02019a;
    public static final int t40=0x7f02019b;
    public static final int t41=0x7f02019c;
    public static final int t42=0x7f02019d;
    public static final int t43=0x7f02019e;
    public static final int t44=0x7f02019f;
    public static final int t45=0x7f0201a0;
    public static final int t46=0x7f0201a1;
    public static final int t47=0x7f0201a2;
    public static final int t48=0x7f0201a3;
    public static final int t49=0x7f0201a4;
    public static final int t5=0x7f0201a5;
    public static final int t50=0x7f0201a6;
    public static final int t51=0x7f0201a7;
    public static final int t52=0x7f0201a8;
    public static final int t53=0x7f0201a9;
    public static final int t54=0x7f0201aa;
    public static final int t55=0x7f0201ab;
    public static final int t56=0x7f0201ac;
    public static final int t57=0x7f0201ad;
    public static final int t58=0x7f0201ae;
    public static final int t59=0x7f0201af;
    public static final int t6=0x7f0201b0;
    public static final int t60=0x7f0201b1;
    public static final int t61=0x7f0201b2;
    public static final int t62=0x7f0201b3;
    public static final int t63=0x7f0201b4;
    public static final int t64=0x7f0201b5;
    public static final int t65=0x7f0201b6;
    public static final int t66=0x7f0201b7;
    public static final int t67=0x7f0201b8;
    public static final int t68=0x7f0201b9;
    public static final int t69=0x7f0201ba;
    public static final int t7=0x7f0201bb;
    public static final int t70=0x7f0201bc;
    public static final int t71=0x7f0201bd;
    public static final int t72=0x7f0201be;
    public static final int t73=0x7f0201bf;
    public static final int t74=0x7f0201c0;
    public static final int t75=0x7f0201c1;
    public static final int t76=0x7f0201c2;
    public static final int t77=0x7f0201c3;
    public static final int t78=0x7f0201c4;
    public static final int t79=0x7f0201c5;
    public static final int t8=0x7f0201c6;
    public static final int t80=0x7f0201c7;
    public static final int t81=0x7f0201c8;
    public static final int t82=0x7f0201c9;
    public static final int t83=0x7f0201ca;
    public static final int t84=0x7f0201cb;
    public static final int t85=0x7f0201cc;
    public static final int t86=0x7f0201cd;
    public static final int t87=0x7f0201ce;
    public static final int t88=0x7f0201cf;
    public static final int t89=0x7f0201d0;
    public static final int t9=0x7f0201d1;
    public static final int t90=0x7f0201d2;
    public static final int t91=0x7f0201d3;
    public static final int t92=0x7f0201d4;
    public static final int t93=0x7f0201d5;
    public static final int t94=0x7f0201d6;
    public static final int t95=0x7f0201d7;
    public static final int t96=0x7f0201d8;
    public static final int t97=0x7f0201d9;
    public static final int t98=0x7f0201da;
    public static final int t99=0x7f0201db;
    public static final int tab_bg_selector=0x7f0201dc;
    public static final int tab_bg_transparent=0x7f0201dd;
    public static final int tab_mask30=0x7f0201de;
    public static final int tab_mask30_1=0x7f0201df;
    public static final int tks64=0x7f0201e0;
    public static final int topspilte=0x7f0201e1;
    public static final int trace_info64=0x7f0201e2;
    public static final int umeng_common_gradient_green=0x7f0201e3;
    public static final int umeng_common_gradient_orange=0x7f0201e4;
    public static final int umeng_common_gradient_red=0x7f0201e5;
    public static final int umeng_fb_arrow_right=0x7f0201e6;
    public static final int umeng_fb_back_normal=0x7f0201e7;
    public static final int umeng_fb_back_selected=0x7f0201e8;
    public static final int umeng_fb_back_selector=0x7f0201e9;
    public static final int umeng_fb_bar_bg=0x7f0201ea;
    public static final int umeng_fb_btn_bg_selector=0x7f0201eb;
    public static final int umeng_fb_conversation_bg=0x7f0201ec;
    public static final int umeng_fb_gradient_green=0x7f0201ed;
    public static final int umeng_fb_gradient_orange=0x7f0201ee;
    public static final int umeng_fb_gray_frame=0x7f0201ef;
    public static final int umeng_fb_list_item=0x7f0201f0;
    public static final int umeng_fb_list_item_pressed=0x7f0201f1;
    public static final int umeng_fb_list_item_selector=0x7f0201f2;
    public static final int umeng_fb_logo=0x7f0201f3;
    public static final int umeng_fb_point_new=0x7f0201f4;
    public static final int umeng_fb_point_normal=0x7f0201f5;
    public static final int umeng_fb_reply_left_bg=0x7f0201f6;
    public static final int umeng_fb_reply_right_bg=0x7f0201f7;
    public static final int umeng_fb_see_list_normal=0x7f0201f8;
    public static final int umeng_fb_see_list_pressed=0x7f0201f9;
    public static final int umeng_fb_see_list_selector=0x7f0201fa;
    public static final int umeng_fb_statusbar_icon=0x7f0201fb;
    public static final int umeng_fb_submit_selector=0x7f0201fc;
    public static final int umeng_fb_tick_normal=0x7f0201fd;
    public static final int umeng_fb_tick_selected=0x7f0201fe;
    public static final int umeng_fb_tick_selector=0x7f0201ff;
    public static final int umeng_fb_top_banner=0x7f020200;
    public static final int umeng_fb_user_bubble=0x7f020201;
    public static final int umeng_fb_write_normal=0x7f020202;
    public static final int umeng_fb_write_pressed=0x7f020203;
    public static final int umeng_fb_write_selector=0x7f020204;
    public static final int up_green32=0x7f020205;
    public static final int updata=0x7f020206;
    public static final int widget21=0x7f020207;
    public static final int widget41=0x7f020208;
    /**
     * wifi_32_0 to wifi_32_4 are consecutive, 0x7f020209 to 0x7f02020d, so the 0 to 4 suffix is
     * also the offset from wifi_32_0.
     */
    public static final int wifi_32_0=0x7f020209;
    public static final int wifi_32_1=0x7f02020a;
    public static final int wifi_32_2=0x7f02020b;
    public static final int wifi_32_3=0x7f02020c;
    public static final int wifi_32_4=0x7f02020d;
    /**
     * wifi_64_0 to wifi_64_4 follow directly at 0x7f02020e to 0x7f020212. This makes wifi_64_N
     * equal to wifi_32_N + 5 with the current names only.
     */
    public static final int wifi_64_0=0x7f02020e;
    public static final int wifi_64_1=0x7f02020f;
    public static final int wifi_64_2=0x7f020210;
    public static final int wifi_64_3=0x7f020211;
    public static final int wifi_64_4=0x7f020212;
    public static final int wifi_add=0x7f020213;
    /**
     * wifi_lock_32_0 to wifi_lock_32_4 are consecutive, 0x7f020214 to 0x7f020218. The block is
     * separated from wifi_32 by wifi_add, so the lock and plain sets share no fixed offset.
     */
    public static final int wifi_lock_32_0=0x7f020214;
    public static final int wifi_lock_32_1=0x7f020215;
    public static final int wifi_lock_32_2=0x7f020216;
    public static final int wifi_lock_32_3=0x7f020217;
    public static final int wifi_lock_32_4=0x7f020218;
    /**
     * wifi_lock_64_0 to wifi_lock_64_4 are consecutive, 0x7f020219 to 0x7f02021d, directly after
     * the 32 set.
     */
    public static final int wifi_lock_64_0=0x7f020219;
    public static final int wifi_lock_64_1=0x7f02021a;
    public static final int wifi_lock_64_2=0x7f02021b;
    public static final int wifi_lock_64_3=0x7f02021c;
    public static final int wifi_lock_64_4=0x7f02021d;
    public static final int wifi_off=0x7f02021e;
    public static final int wifi_on=0x7f02021f;
    public static final int wifi_save164=0x7f020220;
    public static final int wifi_save64=0x7f020221;
    /**
     * wifiimagelist and wifiimagelist_lock are the last two entries, 0x7f020222 and 0x7f020223.
     */
    public static final int wifiimagelist=0x7f020222;
    /**
     * This is the highest index in the class, 0x0223 = 547. Indices run without gaps from 0, so
     * the class holds 548 drawables.
     */
    public static final int wifiimagelist_lock=0x7f020223;
}
