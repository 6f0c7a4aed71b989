package com.renlalix.settingshow;

public final class R {
    public static final class array {
        public static final int month=0x7f060001;
        public static final int week=0x7f060000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int colorAccent=0x7f070002;
        public static final int colorPrimary=0x7f070000;
        public static final int colorPrimaryDark=0x7f070001;
        public static final int transparent=0x7f070004;
        public static final int white=0x7f070003;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_vertical_margin=0x7f090001;
        public static final int txtSize=0x7f090002;
    }
    public static final class drawable {
        public static final int apps_top=0x7f020000;
        public static final int dialog_bg=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int ic_menu=0x7f020003;
        public static final int ic_ok=0x7f020004;
        public static final int left=0x7f020005;
        public static final int menu_n=0x7f020006;
        public static final int menu_p=0x7f020007;
        public static final int menubg=0x7f020008;
        public static final int popbg=0x7f020009;
        public static final int right=0x7f02000a;
        public static final int select_0=0x7f02000b;
        public static final int select_1=0x7f02000c;
        public static final int task_killer_full_clip=0x7f02000d;
        public static final int task_killer_low_clip=0x7f02000e;
        public static final int task_killer_mid_clip=0x7f02000f;
        public static final int taskmanager_background=0x7f020010;
        public static final int taskmanager_circle_full=0x7f020011;
        public static final int taskmanager_circle_full_waterlevel=0x7f020012;
        public static final int taskmanager_circle_mid=0x7f020013;
        public static final int taskmanager_circle_mid_waterlevel=0x7f020014;
        public static final int taskmanager_circle_min=0x7f020015;
        public static final int taskmanager_circle_min_waterlevel=0x7f020016;
        public static final int taskmanager_water_top=0x7f020017;
    }
    public static final class id {
        public static final int all_ui=0x7f0b0019;
        public static final int center_view=0x7f0b001a;
        public static final int centerui=0x7f0b0001;
        public static final int clean_memory_txt=0x7f0b0018;
        public static final int game_center_view=0x7f0b002d;
        public static final int game_grid_app=0x7f0b0033;
        public static final int game_imageview=0x7f0b0034;
        public static final int game_imv_menu=0x7f0b0030;
        public static final int game_imv_ok=0x7f0b0032;
        public static final int game_ok_tv=0x7f0b0031;
        public static final int game_text_title=0x7f0b002e;
        public static final int game_textview=0x7f0b002f;
        public static final int game_ui=0x7f0b002c;
        public static final int grid_app=0x7f0b0020;
        public static final int grid_app_detail_item=0x7f0b0022;
        public static final int grid_apps=0x7f0b000b;
        public static final int image_back=0x7f0b0015;
        public static final int image_icon=0x7f0b0029;
        public static final int image_last=0x7f0b0024;
        public static final int image_next=0x7f0b0026;
        public static final int image_right=0x7f0b002b;
        public static final int image_top=0x7f0b0017;
        public static final int image_waterlevel=0x7f0b0016;
        public static final int imageview=0x7f0b0021;
        public static final int img4K=0x7f0b0008;
        public static final int imgApps=0x7f0b0003;
        public static final int imgBlueTooch=0x7f0b0010;
        public static final int imgClean=0x7f0b0009;
        public static final int imgGoogle=0x7f0b0006;
        public static final int imgGooglePlayer=0x7f0b0004;
        public static final int imgKodi=0x7f0b0005;
        public static final int imgLogo=0x7f0b0012;
        public static final int imgM9=0x7f0b0002;
        public static final int imgPort=0x7f0b000f;
        public static final int imgSetting=0x7f0b0007;
        public static final int imgUsb=0x7f0b000e;
        public static final int imgWifi=0x7f0b0011;
        public static final int imv_menu=0x7f0b001d;
        public static final int imv_ok=0x7f0b001f;
        public static final int infomation=0x7f0b003f;
        public static final int layout=0x7f0b0027;
        public static final int layout_params=0x7f0b0028;
        public static final int linBootom=0x7f0b000a;
        public static final int main_ui=0x7f0b0000;
        public static final int music_center_view=0x7f0b0036;
        public static final int music_grid_app=0x7f0b003c;
        public static final int music_imageview=0x7f0b003d;
        public static final int music_imv_menu=0x7f0b0039;
        public static final int music_imv_ok=0x7f0b003b;
        public static final int music_ok_tv=0x7f0b003a;
        public static final int music_text_title=0x7f0b0037;
        public static final int music_textview=0x7f0b0038;
        public static final int music_ui=0x7f0b0035;
        public static final int ok_tv=0x7f0b001e;
        public static final int realMask=0x7f0b000c;
        public static final int realTop=0x7f0b000d;
        public static final int text_left_text=0x7f0b0023;
        public static final int text_name=0x7f0b002a;
        public static final int text_right_text=0x7f0b0025;
        public static final int text_title=0x7f0b001b;
        public static final int textview=0x7f0b001c;
        public static final int txtTime=0x7f0b0014;
        public static final int txtWeekData=0x7f0b0013;
        public static final int xiezai=0x7f0b003e;
    }
    public static final class layout {
        public static final int activity_main=0x7f040000;
        public static final int clean_memory_dialog_layout=0x7f040001;
        public static final int layout_allapps=0x7f040002;
        public static final int layout_app_detail_item=0x7f040003;
        public static final int layout_app_grid_item=0x7f040004;
        public static final int layout_gameapps=0x7f040005;
        public static final int layout_icon=0x7f040006;
        public static final int layout_musicapps=0x7f040007;
        public static final int showpop=0x7f040008;
    }
    public static final class mipmap {
        public static final int add=0x7f030000;
        public static final int apps_bg=0x7f030001;
        public static final int bg_1=0x7f030002;
        public static final int bg_2=0x7f030003;
        public static final int bg_3=0x7f030004;
        public static final int bg_4=0x7f030005;
        public static final int bg_5=0x7f030006;
        public static final int bg_6=0x7f030007;
        public static final int bg_7=0x7f030008;
        public static final int bg_8=0x7f030009;
        public static final int bg_all=0x7f03000a;
        public static final int bg_bottom=0x7f03000b;
        public static final int black_low=0x7f03000c;
        public static final int bluteech=0x7f03000d;
        public static final int bluteech_low=0x7f03000e;
        public static final int bootom_select=0x7f03000f;
        public static final int clean=0x7f030010;
        public static final int google_bg=0x7f030011;
        public static final int ic_launcher=0x7f030012;
        public static final int item_4k=0x7f030013;
        public static final int item_app=0x7f030014;
        public static final int item_google=0x7f030015;
        public static final int item_googleplayer=0x7f030016;
        public static final int item_kodi=0x7f030017;
        public static final int item_setting=0x7f030018;
        public static final int item_w9=0x7f030019;
        public static final int k4_bg=0x7f03001a;
        public static final int kodi_bg=0x7f03001b;
        public static final int logo=0x7f03001c;
        public static final int playstore_bg=0x7f03001d;
        public static final int sbaiyun=0x7f03001e;
        public static final int selector=0x7f03001f;
        public static final int setting_bg=0x7f030020;
        public static final int speedtest=0x7f030021;
        public static final int touying=0x7f030022;
        public static final int usb=0x7f030023;
        public static final int usb_low=0x7f030024;
        public static final int w9_bg=0x7f030025;
        public static final int walan=0x7f030026;
        public static final int walan_low=0x7f030027;
        public static final int wifi=0x7f030028;
        public static final int wifi_low=0x7f030029;
        public static final int youtub=0x7f03002a;
    }
    public static final class raw {
        public static final int default_shortcut=0x7f050000;
    }
    public static final class string {
        public static final int allapps=0x7f0a0004;
        public static final int app_name=0x7f0a0000;
        public static final int appmanager=0x7f0a000c;
        public static final int back=0x7f0a0006;
        public static final int chooseapps=0x7f0a0005;
        public static final int choosed=0x7f0a0007;
        public static final int confirm=0x7f0a0009;
        public static final int gameapps=0x7f0a0002;
        public static final int key_ok=0x7f0a000d;
        public static final int musicapps=0x7f0a0003;
        public static final int not_openapk=0x7f0a0001;
        public static final int str_add=0x7f0a000e;
        public static final int str_day=0x7f0a000f;
        public static final int upperlimit=0x7f0a0008;
        public static final int xiangxi=0x7f0a000a;
        public static final int xiezai_app=0x7f0a000b;
    }
    public static final class style {
        public static final int clean_dialog=0x7f080001;
        public static final int dialog=0x7f080000;
    }
}
