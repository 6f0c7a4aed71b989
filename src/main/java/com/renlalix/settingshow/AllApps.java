/*
 * Shows the apps held in the shared StaticData.allapp list as a grid, in one of four modes picked
 * by intent extras. In launch mode a click starts the app and MENU opens an uninstall/details
 * popup. The choose mode and the game or music shortcut modes toggle each app's isselect flag and
 * build selectdata, which is saved on a worker thread when BACK or HOME finishes the activity. A
 * separate ImageView highlight is slid onto the selected cell by a TranslateAnimation and
 * re-aligned by a 10 ms loop that watches the layout height. A 2 s poll and a package add/remove
 * receiver keep data in step with the shared list.
 */
package com.renlalix.settingshow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renlalix.data.AppData;
import com.renlalix.data.AppSql;

import java.util.ArrayList;
import java.util.List;

/**
 * Both handlers are built in field initializers, so they are bound to the looper of the thread
 * that builds the activity, and their messages run there beside the adapter and the receiver.
 */
@SuppressLint("HandlerLeak")
public class AllApps extends Activity implements OnFocusChangeListener {

    private View GirdChangePositionview;
    /**
     * Highlight frame that is animated over the selected grid cell rather than relying on the
     * grid's own selector.
     */
    private ImageView imageview;
    private LinearLayout liner;
    private String pagename = "";

    private int currentpager = 1;
    private boolean isback;
    private boolean isok;
    private int totalappnumber = 275;
    private int totalpager = 0;
    private int width;
    private int high;
    /**
     * Grid position of the last selected item; the popup's uninstall and details buttons act on
     * data.get(index).
     */
    private int index = 0;
    private int x;
    private boolean infouce = false;


    private List<View> pagerList = new ArrayList<View>();
    private List<PagerInfor> mPagerInfors = new ArrayList<PagerInfor>();
    private TextView text_title = null;

    /**
     * Mode flags read from the intent extras in onCreate; when all three are false the activity is
     * in launch mode.
     */
    private boolean ischoose = false;
    private boolean isgameapps = false;
    private boolean ismusicapps = false;

    private GridView gv;

    private boolean debuge = false;
    private String tag = "AllApps";

    /**
     * Adapter backing list. It holds the same AppInfor objects as StaticData.allapp, so setting
     * isselect on an entry here also changes it in the shared list.
     */
    private List<AppInfor> data = new ArrayList<AppInfor>();

    private int count = 1;

    AppDetailAdapter mAppDetailAdapter;
    /**
     * In choose mode this holds the apps whose packages have stored rows. In game or music mode it
     * is replaced by the loader's list, and the code treats its last entry as a trailing
     * placeholder: an add removes and re-appends it, and saving skips it.
     */
    List<AppInfor> selectdata = new ArrayList<AppInfor>();
    uninstallreceiver unreceiver;
    boolean uninstallFlag = false;

    private float startx = 0f;
    private float starty = 0f;
    private float endx = 0f;
    private float endy = 0f;
    /**
     * Current highlight offset, which becomes the start point of the next slide.
     */
    float x1 = 0;
    float y1 = 0;

    int oldfirst = 0;
    PopupWindow popupWindow;

    /**
     * Last selected position, re-selected by the height watch so the highlight can be moved back
     * onto it.
     */
    int currentposition = 0;
    /**
     * what 1 is sent by the package receiver after it cleared data, so appending every shared
     * entry rebuilds the list instead of duplicating it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // The fill posted in initView sends what 0 after every single add, so the grid
                // redraws once per app.
                case 0:
                    mAppDetailAdapter.notifyDataSetChanged();
                    break;
                case 1:
                    for (int i = 0; i < StaticData.allapp.size(); i++) {
                        data.add(StaticData.allapp.get(i));
                    }
                    mAppDetailAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Size of the shared list seen by the last poll.
     */
    private int oldappssize = 0;
    private LinearLayout linear_ui = null;

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Poll step: it reposts itself only when the size changed, so polling stops once
                // the list is stable. Example: baseline 40, list grows to 45, entries from
                // data.size() to 44 are appended, 45 is stored and the next poll sees no change
                // and stops. A shrinking list appends nothing here.
                case 0:
                    mHandler.removeCallbacks(mRunnable);
                    if (StaticData.allapp.size() != oldappssize) {
                        mHandler.postDelayed(mRunnable, 2000);
                        for (int i = data.size(); i < StaticData.allapp.size();
                             i++) {
                            data.add(StaticData.allapp.get(i));
                        }
                        oldappssize = StaticData.allapp.size();
                        mAppDetailAdapter.notifyDataSetChanged();
                    }
                    break;
                // Height watch. The first run only records the height; when a later run sees a
                // different non-zero height it re-selects currentposition and slides the highlight
                // vertically to the cell's y minus 6, keeping x1. It then schedules itself again
                // after 10 ms.
                case 255://ui变化
                    int newheight = linear_ui.getHeight();
                    // oldheight is 0 only before the first run or if the layout reported no
                    // height, and then there is nothing to compare against.
                    if (oldheight != 0) {
                        if (newheight == oldheight) {

                        } else {
                            int size = newheight - oldheight;
                            if (debuge) {
                                Log.d("size", size + "------position=" + currentposition);
                            }
                            gv.setSelection(currentposition);
                            View selectedView = null;
                            // Reading the selected view is guarded; when it yields nothing the
                            // highlight is left where it is.
                            try {
                                selectedView = gv.getSelectedView();
                            } catch (Exception ew) {
                                ew.printStackTrace();
                            }
                            if (selectedView != null) {
                                startx = x1;
                                starty = y1;
                                int[] location = new int[2];
                                selectedView.getLocationInWindow(location);
                                if (debuge) {
                                    Log.d("size", "--x1=" + x1 + ",y1=" + y1 + "----x=" + location[0] + ",y=" + location[1] + "--y=" + selectedView.getY());
                                }
                                y1 = selectedView.getY() - 6f;
                                endx = x1;
                                endy = y1;
                                toupanimation(startx, endx, starty, endy);
                            } else {
                                if (debuge) {
                                    Log.d("size", "------selectedView=" + selectedView);
                                }
                            }
                        }
                    }
                    oldheight = newheight;
                    mHandler.removeCallbacks(mRunnable4);
                    mHandler.postDelayed(mRunnable4, 10);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Re-triggers the height watch; onPause removes it and onResume sends 255 again to restart the
     * loop.
     */
    Runnable mRunnable4 = new Runnable() {

        @Override
        public void run() {
            mHandler.sendEmptyMessage(255);
        }
    };
    private int oldheight = 0;
    /**
     * Posted with a 2 s delay to drive the poll.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(0);
        }
    };
    int imagewidth = 0;
    private int indexo = 0;


    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the height-watch loop; linear_ui is already set by onCreate at this point.
        mHandler.sendEmptyMessage(255);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the 10 ms height watch while the activity is not shown.
        mHandler.removeCallbacks(mRunnable4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(tag, "---onCreate---");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_allapps);
        // The flags must be read before initView, which hides the hint icons, sets the adapter
        // mode and loads selections from them.
        isgameapps = this.getIntent().getBooleanExtra("isgameapps", false);
        ismusicapps = this.getIntent().getBooleanExtra("ismusicapps", false);
        ischoose = this.getIntent().getBooleanExtra("choose", false);
        width = this.getResources().getDisplayMetrics().widthPixels;
        // Integer arithmetic, e.g. a 1080 px tall display gives 1080 * 2 / 11 = 196.
        high = this.getResources().getDisplayMetrics().heightPixels * 2 / 11;
        initView();
        // Package add/remove broadcasts carry a package: data URI, so the filter needs the
        // "package" scheme to match them. The receiver is unregistered in onDestroy.
        unreceiver = new uninstallreceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addDataScheme("package");
        registerReceiver(unreceiver, intentFilter);
        // The baseline is taken before the fill posted in initView has copied anything, so the
        // first poll only fires if the shared list grows after this point.
        oldappssize = StaticData.allapp.size();
        mHandler.removeCallbacks(mRunnable);
        // Starts the 2 s poll that picks up entries added to the shared list after this point.
        mHandler.postDelayed(mRunnable, 2000);

        // Looked up after initView; the height watch reads its height from onResume on.
        linear_ui = (LinearLayout) findViewById(R.id.all_ui);
    }

    @SuppressLint("NewApi")
    private void initView() {

        Log.d(tag, "---initView---");
        imageview = (ImageView) findViewById(R.id.imageview);
        ImageView ok = (ImageView) findViewById(R.id.imv_ok);
        ImageView menu = (ImageView) findViewById(R.id.imv_menu);
        TextView oktv = (TextView) findViewById(R.id.ok_tv);
        TextView menutv = (TextView) findViewById(R.id.textview);
        // The OK and MENU hints are hidden in all three selection modes.
        if (ischoose || isgameapps || ismusicapps) {
            ok.setVisibility(View.INVISIBLE);
            menu.setVisibility(View.INVISIBLE);
            oktv.setVisibility(View.INVISIBLE);
            menutv.setVisibility(View.INVISIBLE);
        }
        // Highlight height from screen height, e.g. 1080 * 8 / 9.1 = 949.45, truncated to 949,
        // then (949 - 25) / 3 + 12 = 320. Its width is fixed at 327.
        int height = (int) (StaticData.screenHeight * 8 / 9.1);
        int imageh = (height - 25) / 3 + 12;
        imagewidth = StaticData.screenWidth;
        imagewidth = (imagewidth - 80) / 6 + 12;
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                327, imageh);
        imageview.setLayoutParams(lp);
        imageview.setBackground(getResources()
                .getDrawable(R.mipmap.selector));
        text_title = (TextView) findViewById(R.id.text_title);

        gv = (GridView) findViewById(R.id.grid_app);
        // The last argument is true in any selection mode; the non-short-circuit | gives the same
        // result as || for booleans.
        mAppDetailAdapter = new AppDetailAdapter(this, data, ischoose | isgameapps | ismusicapps);
        gv.setAdapter(mAppDetailAdapter);

        if (ischoose) {
            // Marks each app whose package has a stored row. Example: rows for A and B with apps
            // [A, C, B] give selectdata [A, B] and flags true, false, true. The inner loop does
            // not stop at a match, so a package stored twice is added twice.
            List<AppData> mAppDatas = new ArrayList<AppData>();
            AppSql mAppSql = new AppSql(this);
            mAppSql.selectAppDatas(mAppSql.getReadableDatabase(), mAppDatas);
            mAppSql.close();

            for (int i = 0; i < StaticData.allapp.size(); i++) {
                boolean isselect = false;
                for (int k = 0; k < mAppDatas.size(); k++) {
                    if (StaticData.allapp.get(i).getAppPackageName().equals(mAppDatas.get(k).pgName)) {
                        isselect = true;
                        selectdata.add(StaticData.allapp.get(i));
                    }
                }
                StaticData.allapp.get(i).isselect = isselect;
            }
        }

        if (isgameapps) {
            // Game mode takes its current selection from shortcut list 5 and flags every app whose
            // package appears in it.
            selectdata = MainActivity.getAppDataLoader(this).getShortcutList(5);
            for (int i = 0; i < StaticData.allapp.size(); i++) {
                boolean isselect = false;
                for (int k = 0; k < selectdata.size(); k++) {
                    if (StaticData.allapp.get(i).getAppPackageName().equals(selectdata.get(k).getAppPackageName())) {
                        isselect = true;
                    }
                }
                StaticData.allapp.get(i).isselect = isselect;
            }
        }

        if (ismusicapps) {
            // Music mode does the same with shortcut list 3.
            selectdata = MainActivity.getAppDataLoader(this).getShortcutList(3);
            for (int i = 0; i < StaticData.allapp.size(); i++) {
                boolean isselect = false;
                for (int k = 0; k < selectdata.size(); k++) {
                    if (StaticData.allapp.get(i).getAppPackageName().equals(selectdata.get(k).getAppPackageName())) {
                        isselect = true;
                    }
                }
                StaticData.allapp.get(i).isselect = isselect;
            }
        }
        // data is filled on the UI thread, where the adapter reads it, once onCreate has returned.
        // Each add is followed by a what 0 redraw message.
        data.clear();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < StaticData.allapp.size(); i++) {
                    data.add(StaticData.allapp.get(i));
                    handler.sendEmptyMessage(0);
                }
            }
        });
        // Spacing is twice StaticData.grid_space, and the built-in selector is made transparent
        // because the ImageView highlight marks the selection instead.
        gv.setSelection(0);
        gv.setHorizontalSpacing(StaticData.grid_space * 2);
        gv.setVerticalSpacing(StaticData.grid_space * 2);
        gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gv.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d("app731", "----onFocusChange----------hasFocus:" + hasFocus);
                // Tracks whether the grid holds focus.
                infouce = hasFocus;
            }
        });

        gv.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int position = gv.getSelectedItemPosition();
                // -1 means no item is selected, as after a touch scroll, so the highlight is
                // hidden until the next selection slides it back and makes it visible.
                if (position == -1) {
                    imageview.setVisibility(View.INVISIBLE);
                    imageview.clearAnimation();
                    oldfirst = position;
                }
            }
        });
        gv.setOnItemClickListener(new OnItemClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Log.d("app731", "----setOnItemClickListener----------view:" + view);
                // Choose mode toggles membership in selectdata. Adding is refused once selectdata
                // already holds more than 7 entries, so at most 8 can be picked: a click with 8
                // selected is refused.
                if (ischoose) {
                    boolean chose = data.get(position).isselect;
                    if (chose) {
                        data.get(position).isselect = false;
                        if (selectdata.size() != 0) {
                            // Removal is by object; the entry added on selection is this same data
                            // object.
                            selectdata.remove(data.get(position));
                        }
                    } else {
                        if (selectdata.size() > 7) {
                            Toast.makeText(AllApps.this, getResources().getString(R.string.upperlimit), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        data.get(position).isselect = true;
                        selectdata.add(data.get(position));
                    }
                    mAppDetailAdapter.notifyDataSetChanged();
                } else if (isgameapps || ismusicapps) {
                    boolean chose = data.get(position).isselect;
                    // Game and music modes have no upper limit on picks.
                    if (chose) {
                        data.get(position).isselect = false;
                        for (int i = 0; i < selectdata.size(); i++) {
                            // Removal matches by package, so of two apps sharing a label the
                            // right one goes.
                            if (data.get(position).getAppPackageName().equals(selectdata.get(i).getAppPackageName())) {
                                selectdata.remove(i);
                                break;
                            }
                        }
                    } else {
                        // Example: [G1, add] loses its last entry to become [G1], gains the
                        // clicked app to become [G1, X], and ends as [G1, X, add] with a freshly
                        // built placeholder.
                        data.get(position).isselect = true;
                        AppInfor mAppInfor = new AppInfor();
                        mAppInfor.setAppName(getResources().getString(R.string.str_add));
                        mAppInfor.setIcon(getResources().getDrawable(R.mipmap.add));
                        selectdata.remove(selectdata.size() - 1);
                        selectdata.add(data.get(position));
                        selectdata.add(mAppInfor);
                    }
                    mAppDetailAdapter.notifyDataSetChanged();
                } else {
                    // Launch mode starts the clicked app by its package name.
                    StaticData.StartActivity(data.get(position).getAppPackageName(),
                            AllApps.this);
                }

            }
        });
        gv.setOnItemSelectedListener(new OnItemSelectedListener() {
            @SuppressLint("NewApi")
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                Log.d("app731", "---gv.setOnItemSelectedListener(new OnItemSelectedListener()---");
                // Records the position for the height watch and for the popup, then slides the
                // highlight from its previous offset to the cell. Example: a cell at x 300, y 200
                // gives a target of 388, 192.
                currentposition = position;
                index = position;
                startx = x1;
                starty = y1;

                x1 = view.getX() + 88;
                y1 = view.getY() - 8;

                endx = x1;
                endy = y1;
                toupanimation(startx, endx, starty, endy);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Log.d("app731", "---gv.setOnItemSelectedListener(new onNothingSelected()---");
            }
        });
        // Gives the grid focus so D-pad keys move its selection and fire onItemSelected.
        gv.requestFocus();

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The activity's own focus callback reads the view id and does nothing further.
        v.getId();
    }

    /**
     * Scales a view up to 120 % around its centre over 100 ms and, with fill-after, holds it at
     * that size.
     */
    public static void scaleButton_dada(View v) {
        AnimationSet animationSet = new AnimationSet(false);// 是否共享动画插值器
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1.2f, 1, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);// 参数分别是x轴初始缩放比例，x轴最终缩放比例，y轴初始缩放比例，y轴最终缩放比例，x轴0.5表示以自身宽度的50%做为基点，y轴同理
        animationSet.setFillAfter(true);// 当前动画生效后停留在动画结束的位置上
        animationSet.setFillBefore(false);
        animationSet.setDuration(100);
        animationSet.addAnimation(scaleAnimation);
        v.startAnimation(animationSet);
    }

    private void clearLastAnimation() {
        // Clears any animation on GirdChangePositionview when it is set; the cast requires that
        // view to be a LinearLayout.
        LinearLayout lastLayout = (LinearLayout) GirdChangePositionview;
        if (lastLayout == null)
            return;
        else {
            lastLayout.clearAnimation();
        }
        return;
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The M key is handled the same as MENU.
            case KeyEvent.KEYCODE_M:
            case KeyEvent.KEYCODE_MENU:
                // The popup is refused only in choose mode; game and music modes still open it.
                if (!ischoose) {
                    showPopupWindow(gv);
                }
                return true;
            case KeyEvent.KEYCODE_HOME:
            case KeyEvent.KEYCODE_BACK:
                // In any selection mode the selections are saved on a new thread and the activity
                // finishes. Launch mode just finishes. Both return false.
                if (ischoose || isgameapps || ismusicapps) {
                    try {
                        // An earlier save thread, from a repeated key press, is interrupted and
                        // replaced.
                        if (mThread != null) {
                            mThread.interrupt();
                        }
                        mThread = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mThread = new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // Choose mode rewrites the table: every row is cleared, then one row
                            // is inserted per selected package in selection order.
                            if (ischoose) {
                                AppSql mAppSql = new AppSql(AllApps.this);
                                mAppSql.clearTable(mAppSql.getReadableDatabase());
                                for (int i = 0; i < selectdata.size(); i++) {
                                    mAppSql.insterData(mAppSql.getReadableDatabase(), selectdata.get(i).getAppPackageName());
                                }
                                mAppSql.close();
                            }

                            if (isgameapps) {
                                String str_game_apps = "";
                                // The loop stops before the last entry, the placeholder. Example:
                                // [A, B, add] saves "A;B;", and an empty list saves "".
                                for (int i = 0; i < selectdata.size() - 1; i++) {
                                    str_game_apps = str_game_apps + selectdata.get(i).getAppPackageName() + ";";
                                }
                                MainActivity.mAppDataLoader.saveShortcut(5, str_game_apps);
                            }

                            if (ismusicapps) {
                                String str_music_apps = "";
                                for (int i = 0; i < selectdata.size() - 1; i++) {
                                    str_music_apps = str_music_apps + selectdata.get(i).getAppPackageName() + ";";
                                }
                                MainActivity.mAppDataLoader.saveShortcut(3, str_music_apps);
                            }
                        }
                    });
                    mThread.start();
                    // finish runs right after start, so the save carries on reading selectdata
                    // from the thread after the activity is finishing.
                    finish();
                    return false;
                }
                finish();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate and stops the 2 s poll; the height watch was
        // already stopped in onPause.
        unregisterReceiver(unreceiver);
        mHandler.removeCallbacks(mRunnable);
    }

    /**
     * Slides the highlight between offsets from its laid-out position over 160 ms. Fill-after
     * keeps it drawn at the end point, since its layout position never changes, and the end
     * listener makes it visible again after onScroll hid it.
     */
    private void toupanimation(float startx, float endx, float starty,
                               float endy) {
        AnimationSet set1 = new AnimationSet(true);
        TranslateAnimation translate1 = new TranslateAnimation(startx, endx,
                starty, endy);
        translate1.setDuration(160);
        set1.addAnimation(translate1);
        set1.setFillAfter(true);
        translate1.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageview.setVisibility(View.VISIBLE);
            }
        });
        imageview.startAnimation(set1);

    }

    /**
     * Full-screen popup with two buttons that act on the app at index: one starts the system
     * uninstall prompt for its package, the other opens its application details screen.
     */
    private void showPopupWindow(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.showpop,
                null);

        Button xiezai = (Button) contentView.findViewById(R.id.xiezai);
        Button xianxi = (Button) contentView.findViewById(R.id.infomation);

        xiezai.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                String baoString = data.get(index).getAppPackageName();
                Uri packageURI = Uri.parse("package:" + baoString);
                Intent xiezaiIntent = new Intent(Intent.ACTION_DELETE,
                        packageURI);
                startActivity(xiezaiIntent);
                pagename = data.get(index).getAppPackageName();
            }
        });
        xiezai.setOnFocusChangeListener(new OnFocusChangeListener() {

            @SuppressLint("NewApi")
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Whichever button gains focus gets the menu_p background, and the other gets
                    // menu_n.
                    xiezai.setBackground(getResources().getDrawable(
                            R.drawable.menu_p));
                    xianxi.setBackground(getResources().getDrawable(
                            R.drawable.menu_n));
                }
            }
        });
        xianxi.setOnFocusChangeListener(new OnFocusChangeListener() {

            @SuppressLint("NewApi")
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(tag, "---xianxi.setOnFocusChangeListener(---onFocusChange");
                if (hasFocus) {
                    xiezai.setBackground(getResources().getDrawable(
                            R.drawable.menu_n));
                    xianxi.setBackground(getResources().getDrawable(
                            R.drawable.menu_p));
                }
            }
        });
        xianxi.setOnClickListener(new OnClickListener() {
            @SuppressLint("InlinedApi")
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                String p = data.get(index).getAppPackageName();
                Uri packageURI = Uri.parse("package:" + p);
                Intent intent = new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        packageURI);
                startActivity(intent);
            }
        });
        // Passing true makes the popup focusable, so D-pad and BACK keys go to its buttons instead
        // of the grid.
        popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // A background drawable lets the popup dismiss on outside touches and BACK on the older
        // PopupWindow behaviour.
        Drawable dw = getResources().getDrawable(R.drawable.popbg);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

    }


    /**
     * Each page's key object is its own view from pagerList, which is why isViewFromObject
     * compares by identity.
     */
    PagerAdapter mPagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return pagerList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // The size check skips removal when pagerList no longer holds that position.
            if (pagerList.size() > position) {
                ((ViewPager) container)
                        .removeView(pagerList.get(position));
            }
        }

        @Override
        public Object instantiateItem(View container, int position) {
            if (pagerList.size() > position) {
                ((ViewPager) container).addView(pagerList
                        .get(position));
            }
            return pagerList.get(position);
        }
    };

    /**
     * Registered without a handler, so onReceive runs on the main thread, in sequence with the
     * grid handlers.
     */
    class uninstallreceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                uninstallFlag = true;
                // The removed package comes in the broadcast's data; its stored AppSql row is
                // deleted, and the rows of other packages stay.
                String pagername = intent.getData().getSchemeSpecificPart();
                // data is emptied without notifying the adapter; the what 1 message sent at the
                // end refills it and redraws the grid.
                data.clear();
                if (StaticData.allapp.size() > 0) {
                    StaticData.allapp.clear();
                }
                List<AppData> newdata = new ArrayList<AppData>();
                AppSql mAppSql = new AppSql(AllApps.this);
                mAppSql.selectAppDatas(mAppSql.getReadableDatabase(), newdata);
                if (!(newdata.size() == 0)) {
                    for (int i = 0; i < newdata.size(); i++) {
                        if (pagername.equals(newdata.get(i).pgName)) {
                            mAppSql.deleteData(mAppSql.getReadableDatabase(), pagername);
                        }
                    }
                }
                mAppSql.close();
                // Called after the shared list is cleared; what 1 then copies whatever the shared
                // list holds into data.
                StaticData.getPackageInfor(AllApps.this);
            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                // An installed package also empties both lists and calls getPackageInfor before
                // the same refill.
                if (StaticData.allapp.size() > 0) {
                    StaticData.allapp.clear();
                }
                data.clear();
                StaticData.getPackageInfor(AllApps.this);
            }
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * The latest save thread, kept so that a repeated BACK or HOME press can interrupt it before
     * starting a new one.
     */
    private Thread mThread = null;
}
