package com.zenbefen.android.mod_newsdetail;

public final class R {

  private R() {}

  public static final class id {
    public static final int action_bar;

    public static final int web_view;

    static {
      action_bar = 2131230776;

      web_view = 2131231681;
    }
  }

  public static final class layout {
    public static final int activity_news_detail;
    static {
      activity_news_detail = 2131427362;

    }
  }
}
