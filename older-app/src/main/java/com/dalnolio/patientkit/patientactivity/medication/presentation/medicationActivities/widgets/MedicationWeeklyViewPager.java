/*
 * Pager adapter whose page objects are the week views themselves: a page is shown by adding its
 * view to the container, removed by detaching it, and matched to its page by identity.
 */
package com.dalnolio.patientkit.patientactivity.medication.presentation.medicationActivities.widgets;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MedicationWeeklyViewPager extends PagerAdapter {

    List<MedicationTrackerWeekDaysView> weeklyViews = new ArrayList<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(weeklyViews.get(position));

        return weeklyViews.get(position);
    }

    @Override
    public int getCount() {
        return weeklyViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (MedicationTrackerWeekDaysView)object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((MedicationTrackerWeekDaysView)object);
    }

    public void updateData(List<MedicationTrackerWeekDaysView> weeklyViews) {
        // Keeps the caller's list and tells the pager that the pages and their count may have
        // changed.
        this.weeklyViews = weeklyViews;
        notifyDataSetChanged();
    }
}
