package com.talraria.story;

public final class R {

    public final static class layout {
        public static final int content_main = 2131559038;
        public static final int item_view_pager = 2131559168;
    }

    public final static class id {
        public static final int storyView = 2131363713;
        public static final int viewPager = 2131363959;
    }

    public final static class raw {
        public static final int img_welcome_car_moving = 2131886087;
    }
}
