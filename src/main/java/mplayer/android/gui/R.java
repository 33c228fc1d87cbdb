package mplayer.android.gui;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int bcrw64x64=0x7f020000;
        public static final int btn_fg_minus=0x7f020001;
        public static final int btn_fg_plus=0x7f020002;
        public static final int ffrw64x64=0x7f020003;
        public static final int fg_progress=0x7f020004;
        public static final int hseek_thumb=0x7f020005;
        public static final int hseek_thumb_normal=0x7f020006;
        public static final int hseek_thumb_normal_selected=0x7f020007;
        public static final int hseek_thumb_pressed=0x7f020008;
        public static final int hseek_thumb_selected=0x7f020009;
        public static final int ic_launcher=0x7f02000a;
        public static final int icon=0x7f02000b;
        public static final int pause=0x7f02000c;
        public static final int play=0x7f02000d;
        public static final int progress_horizontal=0x7f02000e;
        public static final int progress_vertical=0x7f02000f;
        public static final int seek_thumb=0x7f020010;
        public static final int seek_thumb_normal=0x7f020011;
        public static final int seek_thumb_normal_wide=0x7f020012;
        public static final int seek_thumb_pressed=0x7f020013;
        public static final int seek_thumb_pressed_wide=0x7f020014;
        public static final int seek_thumb_selected=0x7f020015;
        public static final int seek_thumb_selected_wide=0x7f020016;
        public static final int seek_thumb_wide=0x7f020017;
        public static final int track_list_item_bg=0x7f020018;
    }
    public static final class id {
        public static final int album=0x7f060005;
        public static final int artis_album=0x7f060003;
        public static final int artist=0x7f060004;
        public static final int mainLinearLayout=0x7f060001;
        public static final int mainLinerLayout=0x7f060000;
        public static final int title=0x7f060007;
        public static final int trackListItemViewTags=0x7f060002;
        public static final int track_number=0x7f060006;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int track_list_item=0x7f030001;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int app_name_eqsettings=0x7f040004;
        public static final int app_name_hqeq=0x7f040001;
        public static final int app_name_peq=0x7f040002;
        public static final int app_name_playlists=0x7f040003;
    }
    public static final class style {
        public static final int WidgetSeekBarHorizontal=0x7f050001;
        public static final int WidgetSeekBarVertical=0x7f050000;
    }
    public static final class styleable {
        /** Attributes that can be used with a ProgressBar.
     */
        public static final int[] ProgressBar = {
            0x0101011f, 0x01010120, 0x01010136, 0x01010137,
            0x01010138, 0x0101013c, 0x0101013f, 0x01010140,
            0x01010142, 0x01010143
        };
        /**
         * <p>
         * This symbol is the offset where the {@link android.R.attr#max}
         * attribute's value can be found in the {@link #ProgressBar} array.
         * @attr name android:max
         */
        public static final int ProgressBar_android_max = 2;
        /**
         * <p>
         * This symbol is the offset where the {@link android.R.attr#maxHeight}
         * attribute's value can be found in the {@link #ProgressBar} array.
         * @attr name android:maxHeight
         */
        public static final int ProgressBar_android_maxHeight = 1;
        /**
         * <p>
         * This symbol is the offset where the {@link android.R.attr#maxWidth}
         * attribute's value can be found in the {@link #ProgressBar} array.
         * @attr name android:maxWidth
         */
        public static final int ProgressBar_android_maxWidth = 0;
        /**
         * <p>
         * This symbol is the offset where the {@link android.R.attr#minHeight}
         * attribute's value can be found in the {@link #ProgressBar} array.
         * @attr name android:minHeight
         */
        public static final int ProgressBar_android_minHeight = 7;
        /**
         * <p>
         * This symbol is the offset where the {@link android.R.attr#minWidth}
         * attribute's value can be found in the {@link #ProgressBar} array.
         * @attr name android:minWidth
         */
        public static final int ProgressBar_android_minWidth = 6;
        /**
         * <p>
         * This symbol is the offset where the {@link android.R.attr#progress}
         * attribute's value can be found in the {@link #ProgressBar} array.
         * @attr name android:progress
         */
        public static final int ProgressBar_android_progress = 3;
        /**
         * <p>
         * This symbol is the offset where the {@link android.R.attr#progressDrawable}
         * attribute's value can be found in the {@link #ProgressBar} array.
         * @attr name android:progressDrawable
         */
        public static final int ProgressBar_android_progressDrawable = 5;
        /**
         * <p>
         * This symbol is the offset where the {@link android.R.attr#secondaryProgress}
         * attribute's value can be found in the {@link #ProgressBar} array.
         * @attr name android:secondaryProgress
         */
        public static final int ProgressBar_android_secondaryProgress = 4;
        /**
         * <p>
         * This symbol is the offset where the {@link android.R.attr#thumb}
         * attribute's value can be found in the {@link #ProgressBar} array.
         * @attr name android:thumb
         */
        public static final int ProgressBar_android_thumb = 8;
        /**
         * <p>
         * This symbol is the offset where the {@link android.R.attr#thumbOffset}
         * attribute's value can be found in the {@link #ProgressBar} array.
         * @attr name android:thumbOffset
         */
        public static final int ProgressBar_android_thumbOffset = 9;
        /**
         * Attributes that can be used with a SeekBar.
     */
        public static final int[] SeekBar = {
            0x01010142, 0x01010143
        };
        /**
         * <p>
         * This symbol is the offset where the {@link android.R.attr#thumb}
         * attribute's value can be found in the {@link #SeekBar} array.
         * @attr name android:thumb
         */
        public static final int SeekBar_android_thumb = 0;
        /**
         * <p>
         * This symbol is the offset where the {@link android.R.attr#thumbOffset}
         * attribute's value can be found in the {@link #SeekBar} array.
         * @attr name android:thumbOffset
         */
        public static final int SeekBar_android_thumbOffset = 1;
        /**
         * Attributes that can be used with a Theme.
     */
        public static final int[] Theme = {
            0x01010033
        };
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#disabledAlpha}
         * attribute's value can be found in the {@link #Theme} array.
         * @attr name android:disabledAlpha
         */
        public static final int Theme_android_disabledAlpha = 0;
    };
}
