package com.tellenex.nutshellwhatsapp;

public final class R {
  private R() {}

  public static final class anim {
    public static final int rotate_refresh = 2130772004;

    public static final int rotate_stop = 2130772005;

    private anim() {}
  }

  public static final class array {
    public static final int lanname = 2130903040;

    public static final int marketingDrop = 2130903041;

    public static final int spinnerCallToAction = 2130903042;

    public static final int spinnerItems = 2130903043;

    public static final int spinnerItemsButtons = 2130903044;

    private array() {}
  }

  public static final class color {
    public static final int bgbtn = 2131099681;

    public static final int black = 2131099682;

    public static final int blue_bg = 2131099683;

    public static final int blue_menu_bg = 2131099684;

    public static final int blue_txt = 2131099685;

    public static final int blue_txt_menu = 2131099686;

    public static final int bottom_line = 2131099687;

    public static final int bottomsheetfontcolor = 2131099688;

    public static final int bottomsheetfragmentcolor = 2131099689;

    public static final int col1 = 2131099706;

    public static final int delete_color = 2131099718;

    public static final int failed_color = 2131099763;

    public static final int ic_launcher_background = 2131099768;

    public static final int lan_bg_color = 2131099769;

    public static final int lan_txt_color = 2131099770;

    public static final int main_txt_color = 2131100098;

    public static final int primary = 2131100261;

    public static final int primarydark = 2131100270;

    public static final int primarydark2 = 2131100271;

    public static final int primarylight = 2131100272;

    public static final int primarymoredark = 2131100273;

    public static final int purple_200 = 2131100274;

    public static final int purple_500 = 2131100275;

    public static final int purple_700 = 2131100276;

    public static final int success_color = 2131100283;

    public static final int teal_200 = 2131100290;

    public static final int teal_700 = 2131100291;

    public static final int white = 2131100294;

    private color() {}
  }

  public static final class drawable {
    public static final int background_splash = 2131230838;

    public static final int bglogo = 2131230839;

    public static final int button_background = 2131230848;

    public static final int ic_baseline_add_box_24 = 2131230879;

    public static final int ic_baseline_add_circle_24 = 2131230880;

    public static final int ic_baseline_add_ic_call_24 = 2131230881;

    public static final int ic_baseline_analytics_24 = 2131230882;

    public static final int ic_baseline_app_registration_24 = 2131230883;

    public static final int ic_baseline_beenhere_24 = 2131230884;

    public static final int ic_baseline_block_24_indi = 2131230885;

    public static final int ic_baseline_bookmark_add_24 = 2131230886;

    public static final int ic_baseline_change_circle_24 = 2131230887;

    public static final int ic_baseline_check_24_green = 2131230888;

    public static final int ic_baseline_check_24_uncheck = 2131230889;

    public static final int ic_baseline_check_circle_24 = 2131230890;

    public static final int ic_baseline_clear_24 = 2131230891;

    public static final int ic_baseline_close_24 = 2131230892;

    public static final int ic_baseline_contact_phone_24 = 2131230893;

    public static final int ic_baseline_content_copy_24 = 2131230894;

    public static final int ic_baseline_content_paste_go_24 = 2131230895;

    public static final int ic_baseline_dashboard_customize_24 = 2131230896;

    public static final int ic_baseline_date_range_24 = 2131230897;

    public static final int ic_baseline_delete_forever_24 = 2131230898;

    public static final int ic_baseline_do_not_disturb_on_24 = 2131230899;

    public static final int ic_baseline_electric_bolt_24 = 2131230900;

    public static final int ic_baseline_error_24 = 2131230901;

    public static final int ic_baseline_file_upload_24 = 2131230902;

    public static final int ic_baseline_filter_alt_24 = 2131230903;

    public static final int ic_baseline_image_24 = 2131230904;

    public static final int ic_baseline_image_24_indi = 2131230905;

    public static final int ic_baseline_image_not_supported_24 = 2131230906;

    public static final int ic_baseline_info_24 = 2131230907;

    public static final int ic_baseline_info_24_tem = 2131230908;

    public static final int ic_baseline_insert_drive_file_24 = 2131230909;

    public static final int ic_baseline_keyboard_arrow_down_24 = 2131230910;

    public static final int ic_baseline_language_24 = 2131230911;

    public static final int ic_baseline_manage_search_24 = 2131230912;

    public static final int ic_baseline_message_24 = 2131230913;

    public static final int ic_baseline_note_add_24 = 2131230914;

    public static final int ic_baseline_ondemand_video_24 = 2131230915;

    public static final int ic_baseline_ondemand_video_24_ = 2131230916;

    public static final int ic_baseline_ondemand_video_24_indi = 2131230917;

    public static final int ic_baseline_picture_as_pdf_24 = 2131230918;

    public static final int ic_baseline_picture_as_pdf_24_d = 2131230919;

    public static final int ic_baseline_picture_as_pdf_24_indi = 2131230920;

    public static final int ic_baseline_playlist_add_24 = 2131230921;

    public static final int ic_baseline_playlist_add_circle_24 = 2131230922;

    public static final int ic_baseline_playlist_remove_24 = 2131230923;

    public static final int ic_baseline_receipt_24 = 2131230924;

    public static final int ic_baseline_refresh_24 = 2131230925;

    public static final int ic_baseline_settings_24 = 2131230926;

    public static final int ic_baseline_signal_wifi_connected_no_internet_4_24 = 2131230927;

    public static final int ic_baseline_switch_account_24 = 2131230928;

    public static final int ic_baseline_text_fields_24 = 2131230929;

    public static final int ic_baseline_touch_app_24 = 2131230930;

    public static final int ic_baseline_video_file_24 = 2131230931;

    public static final int ic_baseline_workspace_premium_24 = 2131230932;

    public static final int ic_launcher_background = 2131230935;

    public static final int ic_launcher_foreground = 2131230936;

    public static final int img1 = 2131230944;

    public static final int img2 = 2131230945;

    public static final int img3 = 2131230946;

    public static final int img4 = 2131230947;

    public static final int img5 = 2131230948;

    public static final int img6 = 2131230949;

    public static final int img7 = 2131230950;

    public static final int img8 = 2131230951;

    public static final int logo = 2131230952;

    public static final int rectbackgroud = 2131231021;

    public static final int round_button = 2131231022;

    public static final int rounded_corner = 2131231023;

    public static final int rounded_edge_bottom = 2131231024;

    public static final int tem1 = 2131231025;

    public static final int tem2 = 2131231026;

    public static final int tem3 = 2131231027;

    public static final int tem4 = 2131231028;

    private drawable() {}
  }

  public static final class font {
    public static final int bebas = 2131296256;

    public static final int signativreguar = 2131296257;

    private font() {}
  }

  public static final class id {
    public static final int adView = 2131361863;

    public static final int adView2 = 2131361864;

    public static final int add_group_id_ = 2131361866;

    public static final int analytics_filter_search = 2131361874;

    public static final int analyticsid = 2131361875;

    public static final int analyticsllid = 2131361876;

    public static final int btnCreate = 2131361904;

    public static final int btn_delete_id = 2131361905;

    public static final int btn_hide_id = 2131361906;

    public static final int btn_save = 2131361907;

    public static final int btn_send = 2131361908;

    public static final int btncancelid = 2131361909;

    public static final int btnhideid = 2131361910;

    public static final int btnokid = 2131361911;

    public static final int btnsave = 2131361912;

    public static final int button = 2131361913;

    public static final int button1 = 2131361914;

    public static final int button2 = 2131361915;

    public static final int callToactionId = 2131361919;

    public static final int callllid = 2131361920;

    public static final int cancelid = 2131361923;

    public static final int card_img = 2131361924;

    public static final int check_id = 2131361934;

    public static final int chkid = 2131361937;

    public static final int constraintLayout = 2131361949;

    public static final int contact_group_id_ = 2131361950;

    public static final int contacts_name_id = 2131361951;

    public static final int contactsllid = 2131361952;

    public static final int copyphoneid = 2131361959;

    public static final int corid = 2131361960;

    public static final int dateid = 2131361970;

    public static final int deleteid = 2131361975;

    public static final int editTextTextEmailAddress = 2131362004;

    public static final int editTextTextEmailAddress1 = 2131362005;

    public static final int editTextTextPassword = 2131362006;

    public static final int editTextTextPassword1 = 2131362007;

    public static final int fab1 = 2131362019;

    public static final int fab2 = 2131362020;

    public static final int fab21 = 2131362021;

    public static final int fab3 = 2131362022;

    public static final int fab4 = 2131362023;

    public static final int fab41 = 2131362024;

    public static final int fab5 = 2131362025;

    public static final int fabadd = 2131362026;

    public static final int fabid = 2131362027;

    public static final int filenameid = 2131362029;

    public static final int group_id = 2131362052;

    public static final int h1placeid = 2131362056;

    public static final int h2placeid = 2131362057;

    public static final int headerid = 2131362059;

    public static final int idbtnpaste = 2131362068;

    public static final int imageButton1contactsid = 2131362073;

    public static final int imageButtonchatid = 2131362074;

    public static final int imageView = 2131362075;

    public static final int imgbtn = 2131362076;

    public static final int imghead = 2131362077;

    public static final int imgid = 2131362078;

    public static final int imgid2 = 2131362079;

    public static final int imgvtickid = 2131362080;

    public static final int internetid = 2131362085;

    public static final int item1id = 2131362089;

    public static final int item2id = 2131362090;

    public static final int ivAddImg = 2131362092;

    public static final int ivbodyid = 2131362093;

    public static final int ivbuttonsid = 2131362094;

    public static final int ivfailedview = 2131362095;

    public static final int ivfooterid = 2131362096;

    public static final int ivheaderid = 2131362097;

    public static final int ivsendid = 2131362098;

    public static final int ivsuccessview = 2131362099;

    public static final int ivupload = 2131362100;

    public static final int ivviewid = 2131362101;

    public static final int layout = 2131362105;

    public static final int linearlayoutusetempid = 2131362113;

    public static final int lldisid = 2131362116;

    public static final int llfailure = 2131362117;

    public static final int llfilterid = 2131362118;

    public static final int llsuccess = 2131362119;

    public static final int llusedno = 2131362120;

    public static final int llview = 2131362121;

    public static final int loadid = 2131362122;

    public static final int mediafilterbtnid = 2131362147;

    public static final int menuid = 2131362148;

    public static final int message_id = 2131362150;

    public static final int name_id = 2131362184;

    public static final int nameid = 2131362185;

    public static final int newItemButton = 2131362196;

    public static final int newItemButtonRemove = 2131362197;

    public static final int nothingbtn = 2131362203;

    public static final int number_id = 2131362207;

    public static final int okid = 2131362209;

    public static final int pdfbtn = 2131362224;

    public static final int pdfid = 2131362225;

    public static final int pdfinstrid = 2131362226;

    public static final int phone_id = 2131362229;

    public static final int phoneid = 2131362230;

    public static final int phonenumberid = 2131362231;

    public static final int pid = 2131362232;

    public static final int progressbarid = 2131362239;

    public static final int proid = 2131362240;

    public static final int recyclerview_contact_id = 2131362244;

    public static final int recyclerviewanalyticsid = 2131362245;

    public static final int recyclerviewcontactsid = 2131362246;

    public static final int recyclerviewid = 2131362247;

    public static final int recyclerviewidselection = 2131362248;

    public static final int recyclerviewidselection1 = 2131362249;

    public static final int recyclerviewidwatem = 2131362250;

    public static final int resetid = 2131362251;

    public static final int searchcontactsid = 2131362279;

    public static final int searchmediaid = 2131362280;

    public static final int settingsid = 2131362284;

    public static final int settingsllid = 2131362285;

    public static final int spinner_id = 2131362303;

    public static final int successrateid = 2131362325;

    public static final int tdateid = 2131362341;

    public static final int temnameido = 2131362342;

    public static final int templateLanguageId = 2131362343;

    public static final int templateNameID = 2131362344;

    public static final int template_lan_id = 2131362345;

    public static final int template_name_id = 2131362346;

    public static final int template_searchid = 2131362347;

    public static final int templateid = 2131362348;

    public static final int templatellid = 2131362349;

    public static final int textInputLayout_id = 2131362353;

    public static final int textInputLayout_id2 = 2131362354;

    public static final int textviewfailid = 2131362368;

    public static final int tnameid = 2131362373;

    public static final int tokenid = 2131362375;

    public static final int tokenidbtn = 2131362376;

    public static final int tokenidbtnpaste = 2131362377;

    public static final int tv_body_id = 2131362389;

    public static final int tv_contact_id = 2131362390;

    public static final int tv_header_id = 2131362391;

    public static final int tvcompletionid = 2131362392;

    public static final int tvcontactsname = 2131362393;

    public static final int tvfeatureid = 2131362394;

    public static final int tvgroupcountid = 2131362395;

    public static final int tvgroupnameid = 2131362396;

    public static final int tvheadtitleid = 2131362397;

    public static final int tvid = 2131362398;

    public static final int tvid1 = 2131362399;

    public static final int tvinstruction = 2131362400;

    public static final int tvnameid = 2131362401;

    public static final int tvtitleid = 2131362402;

    public static final int tvtotalnumberid = 2131362403;

    public static final int uploadbtnid = 2131362408;

    public static final int uploadid = 2131362409;

    public static final int uploadllid = 2131362410;

    public static final int videoselectbtnid = 2131362413;

    public static final int viewtemdetailsidtxt = 2131362420;

    private id() {}
  }

  public static final class layout {
    public static final int activity_account_settings = 2131558428;

    public static final int activity_add_contacts = 2131558429;

    public static final int activity_analytics_wa = 2131558430;

    public static final int activity_base_subscription = 2131558431;

    public static final int activity_campaign = 2131558432;

    public static final int activity_create_template = 2131558433;

    public static final int activity_cusstomer_chat = 2131558434;

    public static final int activity_home = 2131558435;

    public static final int activity_instructions = 2131558436;

    public static final int activity_login = 2131558437;

    public static final int activity_main = 2131558438;

    public static final int activity_main2 = 2131558439;

    public static final int activity_register = 2131558440;

    public static final int activity_sending_wm = 2131558441;

    public static final int activity_splash_screen = 2131558442;

    public static final int activity_template_instructions = 2131558443;

    public static final int activity_upload_files = 2131558444;

    public static final int activity_upload_video = 2131558445;

    public static final int activity_uploader = 2131558446;

    public static final int activity_uploader_pdf = 2131558447;

    public static final int activity_watemplate = 2131558448;

    public static final int add_ccontact_manual = 2131558449;

    public static final int add_contacts = 2131558450;

    public static final int add_contacts_bottom = 2131558451;

    public static final int card_analytics_view = 2131558455;

    public static final int cg_card = 2131558456;

    public static final int contact_card = 2131558457;

    public static final int contacts_bottom_sheet = 2131558458;

    public static final int contacts_group = 2131558459;

    public static final int internet_issue = 2131558476;

    public static final int iv_refresh = 2131558477;

    public static final int layout_pdf = 2131558478;

    public static final int media_selection = 2131558497;

    public static final int message_bottom_sheet = 2131558498;

    public static final int popup_media_filter = 2131558544;

    public static final int purchase_selection = 2131558545;

    public static final int selected_contacts = 2131558549;

    public static final int template_card = 2131558551;

    public static final int template_card_2 = 2131558552;

    public static final int uploadviewercard = 2131558553;

    public static final int view_tem_details = 2131558554;

    private layout() {}
  }

  public static final class menu {
    public static final int cam_menu = 2131689472;

    public static final int home_menu = 2131689473;

    public static final int loadmenu = 2131689474;

    public static final int paste_menu = 2131689475;

    private menu() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 2131755008;

    public static final int ic_launcher_foreground = 2131755009;

    public static final int ic_launcher_round = 2131755010;

    private mipmap() {}
  }

  public static final class string {
    public static final int app_name = 2131886108;

    public static final int compose_hint = 2131886138;

    public static final int default_web_client_id = 2131886140;

    public static final int gcm_defaultSenderId = 2131886149;

    public static final int google_api_key = 2131886150;

    public static final int google_app_id = 2131886151;

    public static final int google_crash_reporting_api_key = 2131886152;

    public static final int google_storage_bucket = 2131886153;

    public static final int project_id = 2131886259;

    private string() {}
  }

  public static final class style {
    public static final int Theme_MyApp = 2131952206;

    public static final int Theme_NutshellWhatsapp = 2131952207;

    private style() {}
  }

  public static final class xml {
    public static final int backup_rules = 2132082688;

    public static final int data_extraction_rules = 2132082689;

    private xml() {}
  }
}
