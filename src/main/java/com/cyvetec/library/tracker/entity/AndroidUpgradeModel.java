/*
 * Carries the upgrade-click event; BeginUpgrade defaults to false, and validity is left entirely
 * to BaseModel.
 */
package com.cyvetec.library.tracker.entity;

import com.cyvetec.library.tracker.EventType;

/**点击升级
 */
public class AndroidUpgradeModel extends BaseModel{

    /**	boolean	可选	false	是否升级，true升级，false取消升级
     */
    public boolean BeginUpgrade;

    public AndroidUpgradeModel(EventType type) {
        super(type);
    }

    @Override
    public boolean isValid() {
        return super.isValid();
    }
}
