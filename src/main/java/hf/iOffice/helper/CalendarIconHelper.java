/*
 * Collects static UI and navigation helpers used around module tiles described by DeskTopShowInfo.
 * Image loading goes through one shared option builder, so banners get the same placeholder,
 * caching and RGB_565 decoding. getModuleIcon and getDayIcon map a mode string or a day number to
 * a drawable id, falling back to blank or 0. openModuleTarget either opens a web page in
 * WebViewActivity with the login token appended, or launches another installed app with the token
 * and optional extras; when that app is missing it shows a dialog that closes through
 * dismissDialog. logout clears the stored token and returns to LoginActivity, and token and server
 * version are read from LoginInfo rather than held here.
 */
package hf.iOffice.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.appcompat.app.AppCompatActivity;

import com.hf.iOffice.R;
import com.valdavo.m2.common.helper.ToastHelper;
import com.valdavo.m2.db.sqlite.model.DeskTopShowInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import hf.iOffice.db.sharepreference.GestureInfo;
import hf.iOffice.db.sharepreference.LoginInfo;
import hf.iOffice.module.lightapp.WebViewActivity;
import hf.iOffice.module.login.activity.LoginActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import decoration.DividerDecoration;

/**
 * Holds only static methods; extending ToastHelper also makes whatever static members that class
 * declares reachable through this class name.
 */
public class CalendarIconHelper extends ToastHelper {

    /**
     * Inflates view_banner without a parent, so the returned ImageView has no layout params until
     * the caller adds it to a container. displayImage loads asynchronously and returns at once, so
     * the view first shows resId and later switches to the downloaded bitmap; resId also stands in
     * when url is empty or the load fails.
     */
    public static ImageView loadBanner(Context context, int resId, String url) {
        DisplayImageOptions options = buildDefaultOptions(resId, resId);
        ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
        ImageLoader.getInstance().displayImage(url, imageView, options, null);
        return imageView;
    }

    /**
     * Resolves attrId against the context's theme with reference resolution on, then reads the
     * color by its resource id. The attribute must point to a color resource: if it holds a
     * literal color value or does not resolve, resourceId stays 0 and getColor throws
     * Resources.NotFoundException.
     */
    @ColorInt
    public static int resolveThemeColor(Context context, @AttrRes int attrId) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(attrId, typedValue, true);
        return context.getResources().getColor(typedValue.resourceId);
    }

    /**
     * Shorthand for buildImageOptions with memory and disk caching both on; loadBanner passes the
     * same id for both placeholders.
     */
    public static DisplayImageOptions buildDefaultOptions(int loadingImage, int loadFailImage) {
        return buildImageOptions(loadingImage, loadFailImage, true);
    }

    /**
     * One flag drives both caches, so memory-only caching is not possible through this method.
     * resetViewBeforeLoading clears the old bitmap first, which keeps a reused ImageView from
     * briefly showing a previous image. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888
     * but has no alpha channel, so transparent areas lose their transparency. EXACTLY scales the
     * image down to the target view size, and loadFailImage serves both empty URIs and failed
     * loads.
     */
    public static DisplayImageOptions buildImageOptions(int loadingImage, int loadFailImage, boolean cacheInMemoryAndDisc) {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingImage)
                .showImageForEmptyUri(loadFailImage)
                .showImageOnFail(loadFailImage)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(cacheInMemoryAndDisc)
                .cacheInMemory(cacheInMemoryAndDisc)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    /**
     * Maps info.getMode() to a drawable: type 0 selects an ic_module_ drawable, type 1 an
     * ic_useradd_ drawable or blank. An unknown mode matches no case and returns blank, and a null
     * mode throws NullPointerException, as any switch on a null String does. For other type values
     * the fall-through still ends in blank: mode custom with type 2 passes the MiveLio and
     * MiveLioStatistics checks and reaches the break, while ShowFlow with type 2 runs through
     * every later case to carManage and leaves the switch.
     */
    public static int getModuleIcon(DeskTopShowInfo info, int type) {
        // type 既不是 0 也不是 1 时，会依次落入后面的分支
        switch (info.getMode()) {
            case "custom":
                if (type == 0) {
                    return R.drawable.ic_module_custom;
                } else if (type == 1) {
                    return R.drawable.ic_useradd_custom;
                }
            case "MiveLio":
                if (type == 0) {
                    return R.drawable.ic_module_car_use_record;
                } else if (type == 1) {
                    return R.drawable.ic_useradd_car_use_record;
                }
            case "MiveLioStatistics":
                if (type == 0) {
                    return R.drawable.ic_module_car_use_record_statistics;
                } else if (type == 1) {
                    return R.drawable.ic_useradd_car_use_record_statistics;
                }
                // This is the only break in the switch, so fall-through that starts at custom or
                // MiveLio stops here instead of running into the later modes.
                break;
            case "ShowNewPortal":
                if (type == 0) {
                    return R.drawable.ic_module_new_portal;
                } else if (type == 1) return R.drawable.ic_useradd_newportal;
            case "ShowNewDoc":
                if (type == 0) {
                    return R.drawable.ic_module_new_doc;
                } else if (type == 1) return R.drawable.ic_useradd_newdoc;
            case "ShowNotifaction":
                if (type == 0) {
                    return R.drawable.ic_module_board;
                } else if (type == 1) return R.drawable.ic_useradd_notification;
            case "ShowFlow":
                if (type == 0) {
                    return R.drawable.ic_module_flow;
                } else if (type == 1) return R.drawable.ic_useradd_flow;
            case "ShowMessage":
                if (type == 0) {
                    return R.drawable.ic_module_msg;
                } else if (type == 1) return R.drawable.ic_useradd_msg;
            case "ShowZenneVik":
                if (type == 0) {
                    return R.drawable.ic_module_dwr;
                } else if (type == 1) return R.drawable.ic_useradd_zennevik;
            case "ShowSchedule":
                if (type == 0) {
                    return R.drawable.ic_module_cp_schedule;
                } else if (type == 1) return R.drawable.ic_useradd_myschedule;
            case "ShowHrkqWork":
                if (type == 0) {
                    return R.drawable.ic_module_hrkqwork;
                } else if (type == 1) return R.drawable.ic_useradd_hrkwork;
            case "ShowCpDepSchedule":
                if (type == 0) {
                    return R.drawable.ic_module_cpschedule;
                } else if (type == 1) return R.drawable.ic_useradd_cpschedule;
            case "ShowForum":
                if (type == 0) {
                    return R.drawable.ic_module_forum;
                } else if (type == 1) return R.drawable.ic_useradd_bbs;
            case "ShowCpWork":
                if (type == 0) {
                    return R.drawable.ic_module_cpwork;
                } else if (type == 1) return R.drawable.ic_useradd_cpwork;
            case "ShowFileManagement":
                if (type == 0) {
                    return R.drawable.ic_module_fm;
                } else if (type == 1) return R.drawable.ic_useradd_filemanage;
            case "ShowMT":
                if (type == 0) {
                    return R.drawable.ic_module_mt;
                } else if (type == 1) return R.drawable.ic_useradd_mt;
            case "ShowLeaderSchedule":
                if (type == 0) {
                    return R.drawable.ic_module_leader_schedule;
                } else if (type == 1) return R.drawable.ic_useradd_leader_schedule;
            case "ShowIm":
                if (type == 0) {
                    return R.drawable.ic_module_im;
                } else if (type == 1) return R.drawable.ic_useradd_im;
            case "ShowComtactOnLine":
                if (type == 0) {
                    return R.drawable.ic_module_chat;
                } else if (type == 1) return R.drawable.ic_useradd_contactonline;
            case "ShowAppstore":
                if (type == 0) {
                    return R.drawable.ic_module_appstore;
                } else if (type == 1) return R.drawable.ic_useradd_appstore;
            case "ShowSatisfactionSurvey":
                if (type == 0) {

                    return R.drawable.ic_menu_satisfaction;
                } else if (type == 1) return R.drawable.ic_useradd_quest_satisfaction;
            case "ShowPublicService":
                if (type == 0) {
                    return R.drawable.ic_module_public_service;
                } else if (type == 1) return R.drawable.ic_useradd_publicservice;
            // This mode and LoginOff, Setting, ShowCmpAddrBook, ShowPersonalAddrBook,
            // ShowDepAddrBook and ShowHrsa return blank for type 1, so they have no ic_useradd_
            // drawable.
            case "ShowUserDefinedMode":
                if (type == 0) {
                    return R.drawable.ic_module_add;
                } else if (type == 1) return R.drawable.blank;
            case "LoginOff":
                if (type == 0) {
                    return R.drawable.ic_module_loginout;
                } else if (type == 1) return R.drawable.blank;
            case "Setting":
                if (type == 0) {
                    return R.drawable.ic_module_setting;
                } else if (type == 1) return R.drawable.blank;
            case "ProjectBoard":
                if (type == 0) {
                    return R.drawable.ic_module_prj_board;
                } else if (type == 1) return R.drawable.ic_useradd_projectboard;
            case "ShowCmpAddrBook":
                if (type == 0) {
                    return R.drawable.ic_module_cmp_addr;
                } else if (type == 1) return R.drawable.blank;
            case "ShowPersonalAddrBook":
                if (type == 0) {
                    return R.drawable.ic_module_personal_addr;
                } else if (type == 1) return R.drawable.blank;
            // Returns the same type 0 drawable as ShowPersonalAddrBook.
            case "ShowDepAddrBook":
                if (type == 0) {
                    return R.drawable.ic_module_personal_addr;
                } else if (type == 1) return R.drawable.blank;
            case "ShowHrsa":
                if (type == 0) {
                    return R.drawable.ic_module_hrsa;
                } else if (type == 1) return R.drawable.blank;
            case "Email":
                if (type == 0) {
                    return R.drawable.ic_module_email;
                } else if (type == 1) return R.drawable.ic_useradd_email;
            case "HrtrQuestionnaire":
                if (type == 0) {
                    return R.drawable.ic_module_hrtrquestionnaire;
                } else if (type == 1) return R.drawable.ic_useradd_hrtrquestionnaire;
            case "Exam":
                if (type == 0) {
                    return R.drawable.ic_module_exam;
                } else if (type == 1) return R.drawable.ic_useradd_exam;
            case "WorkLog":
                if (type == 0) {
                    return R.drawable.ic_module_worklog;
                } else if (type == 1) return R.drawable.ic_useradd_worklog;
            case "IfOutDir":
                if (type == 0) {
                    return R.drawable.ic_module_ifoutdir;
                } else if (type == 1) return R.drawable.ic_useradd_ifoutdir;
            case "carManage":
                if (type == 0) {
                    return R.drawable.ic_module_car_manage;
                } else if (type == 1) {
                    return R.drawable.ic_useradd_car;
                }
        }
        // Reached for unknown modes and, through fall-through, for any type other than 0 or 1.
        return R.drawable.blank;
    }

    /**
     * The token is cleared before LoginActivity starts, so the login screen sees no stored token.
     * The gesture lock location is set to LoginPwd at the same time. If LoginActivity is already
     * in the task, FLAG_ACTIVITY_CLEAR_TOP finishes the activities above it, so back navigation
     * cannot return to screens opened under the old token.
     */
    public static void logout(final Context context) {
        LoginInfo.getInstance(context).clearTokenId();
        GestureInfo.getInstance(context).setLockLocation(GestureInfo.LoginType.LoginPwd);
        Intent i = new Intent(context, LoginActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    /**
     * Has the DialogInterface.OnClickListener signature so it can serve as a button handler; which
     * is ignored, so any button just closes the dialog.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * actionBarColor is a resource id used twice: as the action bar background drawable and as the
     * tint resource for the status and navigation bars. The activity must have a support action
     * bar, since a null from getSupportActionBar makes the first line throw. On API 19 and up both
     * bars are made translucent so the window draws behind them and the tint views show the color;
     * the tint calls run on every API level.
     */
    @SuppressLint("NewApi")
    public static void initActionBarStyle(AppCompatActivity activity, int actionBarColor) {
        activity.getSupportActionBar().setBackgroundDrawable(activity.getResources().getDrawable(actionBarColor));
        //版本号大于等于19着色状态栏
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        //着色管理器
        com.readystatesoftware.systembartint.SystemBarTintManager tintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(activity);
        //开启着色状态栏
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(true);
        tintManager.setTintResource(actionBarColor);
    }

    /**
     * Chooses by the target string: anything starting with http in any letter case opens in
     * WebViewActivity, and everything else is treated as a package name to launch. The target must
     * not be null, because toLowerCase is called on it first.
     */
    @SuppressLint("DefaultLocale")
    public static void openModuleTarget(Context context, DeskTopShowInfo info) {
        String toUrl = info.getToURL();
        String extras = "";//额外参数

        if (toUrl.toLowerCase().startsWith("http")) {
            Intent i = new Intent(context, WebViewActivity.class);
            String url = info.getToURL();

            if (url.startsWith("http")) {
                if (url.contains("?")) {
                    url = url + "&tokenId=" + LoginInfo.getInstance(context).getTokenId();
                } else {
                    url = url + "?tokenId=" + LoginInfo.getInstance(context).getTokenId();
                }
            }

            i.putExtra("url", url);
            i.putExtra("title", info.getTitleName());
            context.startActivity(i);
        } else {
            String packageName = info.getToURL();
            // Only when the server version is 21700 or above may the target carry extras, written
            // as package&json. The split must give exactly two parts, so
            // pkg.name&[{"key":"k","value":"v"}] yields package pkg.name plus the JSON text; with
            // no ampersand or several, the whole string stays the package name and no extras are
            // sent.
            if (LoginInfo.getInstance(context).getWebserviceVersion() >= 21700) {//针对三方应用的版本控制，如果版本满足21700要求进行传参
                String[] values = info.getToURL().split("&");
                if (values.length == 2) {
                    packageName = values[0];
                    extras = values[1];
                }
            }
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity, which sends control to the dialog branch.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                // The launched app receives the login token under code and the module's server
                // under server, with or without extras.
                intent.putExtra("code", LoginInfo.getInstance(context).getTokenId());
                intent.putExtra("server", info.getThirdAppServer());
                //Set额外参数
                if (!extras.equals("")) {
                    Bundle bundle = new Bundle();
                    try {
                        JSONArray jsonArray = new JSONArray(extras);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            bundle.putString(obj.getString("key"), obj.getString("value"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("bundle", bundle);
                }
                context.startActivity(intent);
            } else {
                // Shown when no launch intent exists; its only button dismisses it.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle(R.string.prompt);
                builder.setMessage(R.string.notApp);
                builder.setNegativeButton(context.getString(R.string.deanWarRound_alertDialog_ok), (dialog, which) -> CalendarIconHelper.dismissDialog(dialog, which));
                builder.create().show();
            }
        }
    }

    /**
     * Builds a divider coloured from R.color.divider with its size from R.dimen.medium; each call
     * returns a new instance.
     */
    public static DividerDecoration createDividerDecoration(Context context) {
        DividerDecoration dividerDecoration = new DividerDecoration(context, R.color.divider);
        dividerDecoration.setSizeRes(R.dimen.medium);
        return dividerDecoration;
    }

    // 根据日期返回对应的日历图标，超出范围时返回0
    public static int getDayIcon(int day) {
        // 0 is never a valid resource id, so callers can compare the result with 0 before using
        // it; getDayIcon(0) and getDayIcon(32) both return 0.
        switch (day) {
            case 1:
                return R.drawable.ic_svg_day1_24dp;
            case 2:
                return R.drawable.ic_svg_day2_24dp;
            case 3:
                return R.drawable.ic_svg_day3_24dp;
            case 4:
                return R.drawable.ic_svg_day4_24dp;
            case 5:
                return R.drawable.ic_svg_day5_24dp;
            case 6:
                return R.drawable.ic_svg_day6_24dp;
            case 7:
                return R.drawable.ic_svg_day7_24dp;
            case 8:
                return R.drawable.ic_svg_day8_24dp;
            case 9:
                return R.drawable.ic_svg_day9_24dp;
            case 10:
                return R.drawable.ic_svg_day10_24dp;
            case 11:
                return R.drawable.ic_svg_day11_24dp;
            case 12:
                return R.drawable.ic_svg_day12_24dp;
            case 13:
                return R.drawable.ic_svg_day13_24dp;
            case 14:
                return R.drawable.ic_svg_day14_24dp;
            case 15:
                return R.drawable.ic_svg_day15_24dp;
            case 16:
                return R.drawable.ic_svg_day16_24dp;
            case 17:
                return R.drawable.ic_svg_day17_24dp;
            case 18:
                return R.drawable.ic_svg_day18_24dp;
            case 19:
                return R.drawable.ic_svg_day19_24dp;
            case 20:
                return R.drawable.ic_svg_day20_24dp;
            case 21:
                return R.drawable.ic_svg_day21_24dp;
            case 22:
                return R.drawable.ic_svg_day22_24dp;
            case 23:
                return R.drawable.ic_svg_day23_24dp;
            case 24:
                return R.drawable.ic_svg_day24_24dp;
            case 25:
                return R.drawable.ic_svg_day25_24dp;
            case 26:
                return R.drawable.ic_svg_day26_24dp;
            case 27:
                return R.drawable.ic_svg_day27_24dp;
            case 28:
                return R.drawable.ic_svg_day28_24dp;
            case 29:
                return R.drawable.ic_svg_day29_24dp;
            case 30:
                return R.drawable.ic_svg_day30_24dp;
            case 31:
                return R.drawable.ic_svg_day31_24dp;
            default:
                return 0;
        }
    }
}
