package com.weltafen.evrobex.sdk.ads;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static final int app_wallet_install = 0x7f0c0042;

    public static final int app_wallet_install_wallet_from_ads = 0x7f0c0043;

    public static final int app_wallet_install_wallet_from_iab = 0x7f0c0044;

    public static final int app_wallet_skip = 0x7f0c0045;

    public static final int app_wallet_wallet_missing = 0x7f0c0046;

    public static final int poa_wallet_not_installed_notification_body = 0x7f0c0047;

    public static final int poa_wallet_not_installed_notification_title = 0x7f0c0048;
  }

  public static final class layout {
    private layout() {}

    public static final int install_dialog_activity = 0x7f090030;

    public static final int loading_dialog_install = 0x7f090031;

    public static final int wallet_install_dialog = 0x7f090032;
  }

  public static final class id {
    private id() {}

    public static final int dialog_wallet_install_button_cancel = 0x7f070086;

    public static final int dialog_wallet_install_button_download = 0x7f070087;

    public static final int dialog_wallet_install_image_graphic = 0x7f070088;

    public static final int dialog_wallet_install_image_icon = 0x7f070089;

    public static final int dialog_wallet_install_text_message = 0x7f07008a;

    public static final int loading_dialog_install = 0x7f090031;

    public static final int progressBar = 0x7f07008c;
  }

  public static final class drawable {
    private drawable() {}

    public static final int background_card = 0x7f06008c;

    public static final int dialog_wallet_install_download_button_background = 0x7f06008d;

    public static final int dialog_wallet_install_empty_image = 0x7f06008e;

    public static final int dialog_wallet_install_graphic = 0x7f06008f;

    public static final int dialog_wallet_install_icon = 0x7f060090;

    public static final int dialog_wallet_install_parent_background = 0x7f060091;

    public static final int dialog_wallet_install_shape_color_normal = 0x7f060092;

    public static final int dialog_wallet_install_shape_color_pressed = 0x7f060093;

    public static final int gradient_progress = 0x7f060094;
  }

  public static final class color {
    private color() {}

    public static final int btn_end_gradient_color = 0x7f040074;

    public static final int btn_start_gradient_color = 0x7f040075;

    public static final int dialog_wallet_install_download_button_text_color = 0x7f040076;

    public static final int transparent = 0x7f040077;

    public static final int white = 0x7f040078;
  }

  public static final class bool {
    private bool() {}

    public static final int dialog_wallet_install_has_image = 0x7f030005;
  }
}
