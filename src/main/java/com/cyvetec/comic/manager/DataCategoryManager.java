/*
 * Keeps one shared manager for the app's data category, an integer stored through
 * PreferencesStorageUtil and read back on every call, with 0 and 1 given female and male strings
 * and other values falling back as each mapping method shows. setDataCategory saves the value,
 * shows a toast naming it and records a tracking event. It does not call
 * notifyDataCategoryChanged, so a caller that changes the category must notify registered
 * listeners itself. Separate methods read and set the preference flag for the one-time category
 * guide.
 */
package com.cyvetec.comic.manager;

import android.content.Context;
import android.widget.Toast;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.util.PreferencesStorageUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.library.tracker.EventType;
import com.cyvetec.library.tracker.entity.StableStatusModel;
import com.cyvetec.library.tracker.entity.SwitchGenderTypeModel;
import com.cyvetec.library.tracker.manager.KKTrackAgent;

import java.util.ArrayList;
import java.util.List;

public class DataCategoryManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static DataCategoryManager instance = null;

    /**
     * Every read or change of this list synchronizes on the list itself, so add, remove and notify
     * never interleave.
     */
    private final List<DataCategoryChangeListener> listeners;

    private DataCategoryManager() {
        listeners = new ArrayList<DataCategoryChangeListener>();
    }

    /**
     * The whole method holds the class lock because it is static synchronized, so the null check
     * and construction run as one step; the inner block re-enters that same lock.
     */
    public static synchronized DataCategoryManager getInstance() {
        if (instance == null) {
            synchronized (DataCategoryManager.class) {
                instance = new DataCategoryManager();
            }
        }

        return instance;
    }

    /**
     * 添加数据维度改变监听
     */
    public void addListener(DataCategoryChangeListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                // The contains check keeps out duplicates (by equals), so a listener added twice
                // is still notified once per change.
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    /**
     * 移除数据维度改变监听
     */
    public void removeListener(DataCategoryChangeListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                // Removing a listener that was never added is a no-op.
                if (listeners.contains(listener)) {
                    listeners.remove(listener);
                }
            }
        }
    }

    /**
     * 发送数据维度改变通知
     */
    public void notifyDataCategoryChanged(int category) {
        // Callbacks run on the caller's thread while the list lock is held; a listener that adds
        // or removes a listener from another thread blocks, and one that does so from its own
        // callback changes the list but not the snapshot being notified.
        synchronized (listeners) {
            for (DataCategoryChangeListener listener : new ArrayList<DataCategoryChangeListener>(listeners)) {
                listener.onDataCategoryChanged(category);
            }
        }
    }

    /**
     * 获取数据维度
     */
    public int getDataCategory(Context context) {
        // Nothing is cached here; each call reads the stored value again.
        return PreferencesStorageUtil.getDataCategory(context);
    }

    /**
     * 设置数据维度
     */
    public synchronized void setDataCategory(Context context, int category) {
        // Saving must come first: trackSwitchGenderType reads the category back through
        // getEditionName, so tracking before the save would report the old edition.
        PreferencesStorageUtil.saveDataCategory(context, category);
        // The toast names the category through getCategoryName, so an unmatched value such as 2 is
        // announced with the female name.
        Toast.makeText(context, UIUtil.getFormattedString(R.string.data_category_switch_guide, new Object[]{getCategoryName(category)}), Toast.LENGTH_LONG).show();
        trackSwitchGenderType();
    }


    public String getEditionName() {
        String editionName;
        // Reads through the application context rather than a caller's; 0 gives the female
        // edition, 1 the male edition, and any other value, such as 2 or -1, the comprehensive
        // edition.
        switch (getDataCategory(KKMHApp.getInstance())) {
            case 0:
                editionName = UIUtil.getString(R.string.female_edition);
                break;
            case 1:
                editionName = UIUtil.getString(R.string.male_edition);
                break;
            default:
                editionName = UIUtil.getString(R.string.comprehensive_edition);
                break;
        }
        return editionName;
    }

    /**
     * 获取相应维度的名称
     *
     * @param category 维度类型
     * @return 维度名称
     */
    public String getCategoryName(int category) {
        // The female string is the starting value, so any category other than 0 or 1 falls through
        // the default branch and returns it.
        String name = UIUtil.getString(R.string.data_category_female);
        switch (category) {
            case 0:
                name = UIUtil.getString(R.string.data_category_female);
                break;
            case 1:
                name = UIUtil.getString(R.string.data_category_men);
                break;

            default:

                break;
        }
        return name;
    }

    /**
     * 获取相应类型
     *
     * @param category 维度
     * @return 类型
     */
    public String getCategoryTypeName(int category) {
        // Same fallback as getCategoryName: unmatched categories return the female type string.
        String name = UIUtil.getString(R.string.data_category_female_type);
        switch (category) {
            case 0:
                name = UIUtil.getString(R.string.data_category_female_type);
                break;
            case 1:
                name = UIUtil.getString(R.string.data_category_man_type);
                break;

            default:

                break;
        }
        return name;
    }

    /**
     * 记录切换事件
     */
    public void trackSwitchGenderType() {
        // Fills the switch event with the current edition and copies the discover-tab name from
        // the StableStatus model before tracking; the cast requires getModel for StableStatus to
        // return a StableStatusModel.
        SwitchGenderTypeModel switchGenderTypeModel = KKTrackAgent.getInstance().getModel(EventType.SwitchGenderType);
        switchGenderTypeModel.AfterGenderType = getEditionName();
        switchGenderTypeModel.FindTabName = ((StableStatusModel) KKTrackAgent.getInstance().getModel(EventType.StableStatus)).tabFind;
        KKTrackAgent.getInstance().track(KKMHApp.getInstance(), EventType.SwitchGenderType);
    }

    /**
     * 数据维度引导页面是否显示过
     *
     * @return 是否引导页面显示过
     */
    public boolean isSwitchGuideShown(Context context) {
        // Storage keeps whether the guide may still be shown, so "shown" is its negation.
        return !PreferencesStorageUtil.isDataCategoryGuideShowable(context);
    }

    /**
     * 标识数据维度引导页面显示过
     */
    public void markSwitchGuideShown(Context context) {
        // Clears that showable flag, which is the value isSwitchGuideShown negates.
        PreferencesStorageUtil.hideDataCategoryGuide(context);
    }

    /**
     * 数据维度改变监听
     */
    public static interface DataCategoryChangeListener {

        /**
         * 数据维度改变时回调
         */
        public void onDataCategoryChanged(int newCategory);
    }
}
