/*
 * Groups the numeric ad action types for the trackers. Reads accept 1, 11, 12 and 13, clicks
 * accept 1, 11 and 12, and 11 and 12 are the types reported with the Youzan source.
 */
package com.cyvetec.comic.business.tracker;

public final class TrackerUtils {

    public static boolean isReadAdsType(int actionType) {
        switch (actionType) {
            case 1:
            case 11:
            case 12:
            case 13:
                return true;
        }
        return false;
    }

    public static boolean isClickAdsType(int actionType) {
        switch (actionType) {
            case 1:
            case 11:
            case 12:
                return true;
        }
        return false;
    }

    public static boolean isYouzanAdsType(int actionType) {
        switch (actionType) {
            case 11:
            case 12:
                return true;
        }
        return false;
    }
}
