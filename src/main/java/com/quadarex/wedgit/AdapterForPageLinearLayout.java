/*
 * Turns a flat list of ApkInfo records into full-screen pages, with each page showing a
 * five-column GridView of up to fifteen icon cells. The outer adapter computes the page count and
 * gives each page's grid a MyGridAdapter over that page's slice of the list. A single ImageFetcher
 * and one background drawable are built in the constructor and shared by every cell on every page.
 * Tapping a cell launches the app. If launching throws, the click handler instead installs a
 * previously downloaded apk or starts a download for it.
 */
package com.quadarex.wedgit;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarex.bean.ApkInfo;
import com.quadarex.bitmapcache.ImageCache;
import com.quadarex.bitmapcache.ImageFetcher;
import com.quadarex.proxy.Utils;
import com.quadarex.util.AdDownloadManager;
import com.quadarex.util.AliliveApplication;

import java.io.File;
import java.io.IOException;
import java.util.List;

import evdetor.com.R;

/**
 * Pages of app icons, each page shown as a GridView of up to 15 items
 */
public class AdapterForPageLinearLayout extends BaseAdapter {
    /** GridView 列数 */
    public static final int GRIDVIEW_COLUMNS = 5;
    private LayoutInflater mInflater;
    protected boolean emptyFlag = false;
    protected int emptyStartPos = 0;
    protected int emptyEndPos = 0;
    private List<ApkInfo> apkInfos;
    private AdapterView.OnItemSelectedListener mSelectedListener;
    private View.OnFocusChangeListener mChangeListener;
    private Context mcContext;
    /**
     * Created once per outer adapter, so the memory cache is reused across all pages rather than
     * rebuilt per grid.
     */
    private ImageFetcher mImageFetcher;
    private BitmapDrawable bitmap;

    public AdapterForPageLinearLayout() {

    }

    public AdapterForPageLinearLayout(Context context, List<ApkInfo> to, View.OnFocusChangeListener cl,
            AdapterView.OnItemSelectedListener sl) {
        this.mcContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.apkInfos = to;
        this.mChangeListener = cl;
        this.mSelectedListener = sl;
        // Decoded once here; the same drawable instance becomes the background of every grid cell.
        bitmap = new BitmapDrawable(Utils.readBitMap(context, R.drawable.grid_item_bg));
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(context,
                "alilive_recommend_tvIcons");
        cacheParams.setMemCacheSizePercent(context, 0.25f); // Set amount
                                                            // memory cache
                                                            // size to 25% of the
                                                            // app's available
                                                            // memory
        mImageFetcher = new ImageFetcher(context, (int) (128 * (AliliveApplication.screenWidth / 1920f)),
                (int) (128 * (AliliveApplication.screenHeight / 1080f)));
        // The fetcher above asks for 128-pixel icons scaled from a 1920x1080 reference, e.g. 85x85
        // on a 1280x720 screen. Cells show the transparent placeholder until the image arrives.
        mImageFetcher.setLoadingImage(android.R.color.transparent);
        mImageFetcher.addImageCache(cacheParams);
    }

    /**
     * Rounds up to whole pages of fifteen: 30 items give 2 pages, 31 give 3, and an empty list
     * gives 0.
     */
    public int getCount() {
        if (apkInfos.size() % 15 == 0)
            return apkInfos.size() / 15;
        else
            return apkInfos.size() / 15 + 1;
    }

    /**
     * Returns the page index itself, not an ApkInfo.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Every call builds a fresh MyGridAdapter for the page, even when convertView is recycled, so
     * a reused page view always shows the slice for its current position.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.app_page_wheel_item, null);
        }
        // Each page is sized to the whole screen.
        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(AliliveApplication.screenWidth,
                AliliveApplication.screenHeight);
        convertView.setLayoutParams(pa);
        GridView gridView = (GridView) convertView.findViewById(R.id.app_item_gridview);

        // The horizontal spacing is negative, so columns sit 50 reference pixels closer together
        // than their cell width.
        gridView.setHorizontalSpacing((int) -(50 * (AliliveApplication.screenWidth / 1920f)));
        gridView.setVerticalSpacing((int) (30 * (AliliveApplication.screenHeight / 1080f)));
        gridView.setNumColumns(GRIDVIEW_COLUMNS);// GridView number
        // The slice runs from position*15 up to the list end or the next page start, whichever is
        // smaller. For page 2 of 31 items this is subList(30, 31), a single cell.
        gridView.setAdapter(new MyGridAdapter(
                apkInfos.subList(position * GRIDVIEW_COLUMNS * 3, (position + 1) * GRIDVIEW_COLUMNS * 3 > apkInfos
                        .size() ? apkInfos.size() : (position + 1) * GRIDVIEW_COLUMNS * 3), (int) (349 * (AliliveApplication.screenWidth / 1920f)), (int) (223 * (AliliveApplication.screenHeight / 1080f))));
        RelativeLayout.LayoutParams gridViewPa = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
        gridViewPa.leftMargin = (int) (60 * (AliliveApplication.screenWidth / 1920f));
        gridViewPa.topMargin = (int) (206 * (AliliveApplication.screenHeight / 1080f));
        gridView.setLayoutParams(gridViewPa);
        gridView.setOnItemSelectedListener(mSelectedListener);
        // The page index is stored on the grid so the click handler can map a cell back to its
        // index in apkInfos.
        gridView.setTag(position);
        gridView.setOnFocusChangeListener(mChangeListener);
        // A fully transparent selector hides the default highlight on the selected cell.
        gridView.setSelector(new ColorDrawable(0));
        // Pointing right-focus at the grid itself keeps the right key from moving focus out of the
        // page.
        gridView.setNextFocusRightId(gridView.getId());
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rebuilds the flat index from the page tag, e.g. page 1, cell 4 gives 1*15+4 =
                // 19.
                int page = (Integer) parent.getTag();
                ApkInfo apkInfo = apkInfos.get(page * GRIDVIEW_COLUMNS * 3 + position);
                try {
                    // Any exception from looking up or starting the launch intent falls through to
                    // the install-or-download path.
                    Intent intent = mcContext.getPackageManager().getLaunchIntentForPackage(apkInfo.mPackage);
                    mcContext.startActivity(intent);
                } catch (Exception e) {
                    // Not installed: install the downloaded apk, or download it
                    if (apkInfo.url == null || apkInfo.url.equals(""))
                        return;

                    // Downloaded packages live in a qipotv folder under the app's private files
                    // directory.
                    File apkDir = new File(mcContext.getFilesDir() + "/qipotv");
                    File file = new File(apkDir, apkInfo.name + ".apk");
                    File rubblishFile = new File(apkDir, apkInfo.name);
                    // Both candidate paths are built from apkInfo.name, and either one resolving
                    // outside apkDir stops the handler.
                    if (!isInsideFolder(apkDir, file) || !isInsideFolder(apkDir, rubblishFile))
                        return;

                    if (file.exists()) {

                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setDataAndType(Uri.parse("file://" + file.toString()),
                                "application/vnd.android.package-archive");
                        mcContext.startActivity(i);
                    } else {
                        // A file with the bare name and no extension is deleted before a new
                        // download starts.
                        if (rubblishFile.exists())
                            rubblishFile.delete();

                        AdDownloadManager manager = new AdDownloadManager(mcContext, apkInfo.name, apkInfo.url, false);

                        manager.start();

                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Canonicalizes both paths, which resolves any ".." segments, and checks that the file's path
     * begins with the directory's path. Returns false if either path cannot be resolved.
     */
    private static boolean isInsideFolder(File dir, File file) {
        try {
            // The trailing separator stops a sibling such as "qipotv2/x" from matching the prefix
            // "qipotv".
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * GridView adapter
     */
    public class MyGridAdapter extends BaseAdapter {
        private List<ApkInfo> apkList;
        private int width;
        private int height;
        /**
         * w and h are the fixed pixel size applied to every cell this adapter builds.
         */
        public MyGridAdapter(List<ApkInfo> list, int w, int h) {
            this.apkList = list;
            this.height = h;
            this.width = w;
        }

        public int getCount() {
            return apkList.size();
        }

        public Object getItem(int position) {
            return apkList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses convertView, but resets the icon size, margins, text size, cell size and
         * background on every bind, so recycled cells always pick up the current screen scale.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(mcContext).inflate(R.layout.app_grid_item, null);
            }
            ApkInfo apkInfo = apkList.get(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.grid_item_icon);
            // Loads the logo through the shared fetcher and cache into this cell's ImageView.
            mImageFetcher.loadImage(apkInfo.logo, image);
            RelativeLayout.LayoutParams imagePa = (RelativeLayout.LayoutParams) image.getLayoutParams();
            imagePa.width = (int) (128 * (AliliveApplication.screenWidth / 1920f));
            imagePa.height = (int) (128 * (AliliveApplication.screenHeight /1080f ));
            imagePa.topMargin = (int) (30 * (AliliveApplication.screenHeight /1080f));
            image.setLayoutParams(imagePa);

            TextView nameText = (TextView) convertView.findViewById(R.id.grid_item_name);
            RelativeLayout.LayoutParams nameTextPa = (RelativeLayout.LayoutParams) nameText.getLayoutParams();
            nameTextPa.bottomMargin = (int) (20 * (AliliveApplication.screenHeight / 1080f));
            nameTextPa.width = (int) (300 * (AliliveApplication.screenWidth / 1920f));
            nameText.setLayoutParams(nameTextPa);
            // Text size is 21 dip multiplied by the global frontSize factor.
            nameText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (AliliveApplication.frontSize * 21));
            // AbsListView params are required here because the cell's parent is the GridView.
            AbsListView.LayoutParams pa = new AbsListView.LayoutParams(this.width, this.height);
            convertView.setLayoutParams(pa);
            convertView.setBackgroundDrawable(bitmap);
            nameText.setText(apkInfo.name);
            return convertView;
        }

    }

}
