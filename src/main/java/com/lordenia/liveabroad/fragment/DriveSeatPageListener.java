/*
 * Keeps the drive-seat fragment's indicator dots and price list in step with the vehicle pager;
 * onPageRelease does nothing.
 */
package com.lordenia.liveabroad.fragment;

import android.view.View;

import com.lordenia.liveabroad.entity.DriverSeatBean;
import com.lordenia.liveabroad.layoutmanager.OnPageSelectedListener;

final class DriveSeatPageListener implements OnPageSelectedListener {
    private DriveSeatFragment fragment;

    DriveSeatPageListener(DriveSeatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageRelease(boolean next, int position) {
    }

    @Override
    public final void onPageSelected(int pos, boolean bottom) {
        // vehicleIndex still holds the previous page here, so it must be read before it is
        // overwritten below; the new index then selects which vehicle's price list the adapter
        // shows.
        View previous = this.fragment.indicatorLayout.getChildAt(this.fragment.vehicleIndex);
        previous.setActivated(false);
        this.fragment.indicatorLayout.getChildAt(pos).setActivated(true);
        this.fragment.vehicleIndex = pos;
        this.fragment.priceAdapter.setData(((DriverSeatBean.VehicleJsonBean) this.fragment.seatData.getVehicleJson().get(this.fragment.vehicleIndex)).getPriceList());
    }

}
