package com.dalnolio.patientkit.common.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalnolio.patientkit.R;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps a normal listView to allow heading to be set to sections of listView.
 * Allows any list view to have sections. Uses a standard View for the headers.
 */
public abstract class IndexPathAdapter extends BaseAdapter {

    /**
     * Constructor that requires public interface to allow IndexPathAdapter to query items within the listView.
     *
     * @param context is parent object of listView.
     */
    public IndexPathAdapter(Context context) {
        // The context is kept for the life of the adapter, which fixes the lifetime of this
        // reference.
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Return the number of rows in each section of the list.
     *
     * @param section is index of the section we want to count.
     * @return number of rows in section.
     */
    public abstract int getCount(int section);

    /**
     * Get an section header.
     *
     * @param section index
     * @return section header.
     */
    public abstract String getHeader(int section);

    /**
     * Get the number of headers.
     *
     * @return number of headers.
     */
    public abstract int getHeaderCount();

    /**
     * Get a list row, given an index path.
     *
     * @param indexPath row to get.
     * @return row of list.
     */
    public abstract Object getItem(IndexPath indexPath);

    /**
     * Get a view to display a list row, given an index path.
     *
     * @param indexPath   row to get.
     * @param convertView view to convert.
     * @param parent      parent of list row.
     * @return view that displays a row.
     */
    public abstract View getView(IndexPath indexPath, View convertView, ViewGroup parent);

    // Used when inflating headerSeparator views.
    protected LayoutInflater mInflater;

    // Parent context for the listView.
    private Context mContext;

    // Keep a cache of the number of rows in each section of the listView.
    private Map<Integer, Integer> mCountCache = new HashMap<>();

    // Iterates sections of listView asking for their count, and caches them for later.
    // Returns the total count for the listview.
    public int getCount() {

        // The cache is rebuilt on every getCount call. Position lookups read only this cache, so
        // the section data must not change between getCount and the view calls that follow.
        mCountCache.clear();

        // Get the item count for each section.
        int count = 0;
        // For example, with section counts 2 and 3 the total is 5 items plus 2 headers, which
        // gives 7.
        for (int section = 0; section < getHeaderCount(); section++) {
            Integer sectionCount = getCount(section);
            mCountCache.put(section, sectionCount);
            count += sectionCount;
        }

        // Add header rows to convert this count to adaptor positions.
        count += getHeaderCount();

        return count;
    }

    // Used to indicate in list view whether it should show header or item view - so that each is treated differently when recycling. Calculates indexPath
    // from position in listView, and if indexPath isSection, will indicate we want to use HEADER view type.
    public int getItemViewType(int position) {
        // A view type of 0 means header and 1 means item, which matches the 2 returned by
        // getViewTypeCount.
        return indexPathFrom(position).isSection ? 0 : 1;
    }

    // Calculates indexPath from position in listview, then if indexpath is about a section, returns header at section. Otherwise returns result of elem item at
    // index path. Used by listView to fill out view.
    public Object getItem(int position) {
        IndexPath indexPath = indexPathFrom(position);
        return (indexPath.isSection) ? getHeader(indexPath.section) : getItem(indexPath);
    }

    // Count is used when adapter is initialised to see how items are used.
    public int getViewTypeCount() {
        return 2;
    }

    // Invoked by listView when it needs a view to fill a row. Calculates indexPath from position, then for sections views returns headerSeparator view.
    // For item views, creates adapater index path and returns self.getView for index path.
    public View getView(int position, View convertView, ViewGroup parent) {
        IndexPath indexPath = indexPathFrom(position);
        View view;
        // A header layout is always inflated when there is no convertView, even for item rows. For
        // those rows the subclass receives the original null convertView and the inflated view is
        // thrown away.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.mpk_common_index_separator, parent, false);
        } else {
            view = convertView;
        }

        if (indexPath.isSection) {
            // Assign values of header views.
            TextView headerTextView = view.findViewById(R.id.indexer_header_text_view);
            headerTextView.setText(getHeader(indexPath.section));
        } else {
            // Derive view from subclass implementation of this interface.
            view = getView(indexPath, convertView, parent);
        }
        return view;
    }

    // Get index described by listView position. Traverse sorted headers calculating both
    // longitudinal offset of a potin in a section. For each iteration we check whether the index
    // is within that section by checking against count of that section + list offset + 1 (for
    // header). Also calculates whether index is last row in section.
    private IndexPath indexPathFrom(int position) {

        IndexPath result = null;
        int listOffset = 0;
        // Sections are sorted because HashMap key order is not guaranteed, and positions must
        // follow section order.
        Integer[] sections = mCountCache.keySet().toArray(new Integer[0]);

        Arrays.sort(sections);

        for (int i = 0; i < sections.length; i++) {
            Integer section = sections[i];
            // For example, with counts 2 and 3, positions 0 and 3 are headers, 1 and 2 are items 0
            // and 1 of section 0, and 4 to 6 are items 0 to 2 of section 1.
            if (position == listOffset + i) {
                // Corresponds to the section header.
                result = new IndexPath(true, section, 0, false);
            } else {
                Integer count = mCountCache.get(section);
                if (listOffset + i + count + 1 > position) {
                    // Corresponds to one of the items in the section.
                    boolean lastInList = position == (listOffset + i + count + 1) - 1;
                    result = new IndexPath(false, section, position - (i + 1 + listOffset), lastInList);
                } else {
                    listOffset += count;
                }
            }
            if (result != null) {
                break;
            }
        }
        // This returns null for positions beyond the cached total, and callers then throw on
        // isSection.
        return result;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Simple class to store row and column indices.
     */
    public static class IndexPath {

        /**
         * Constructor, with Section.
         *
         * @param isSection  true if we are dealing with a section row.
         * @param section    is index of section we are to deal with.
         * @param item       is index of item within section.
         * @param lastInList true if this is the last row in the section.
         */
        public IndexPath(boolean isSection, int section, int item, boolean lastInList) {
            this.isSection = isSection;
            this.section = section;
            this.item = item;
            this.isLastItemOfSection = lastInList;
        }

        public boolean isSection() {
            return isSection;
        }

        public void setSection(boolean isSection) {
            this.isSection = isSection;
        }

        public int getItem() {
            return item;
        }

        public void setItem(int item) {
            this.item = item;
        }

        public int getSection() {
            return section;
        }

        public void setSection(int section) {
            this.section = section;
        }

        public boolean isLastItemOfSection() {
            return isLastItemOfSection;
        }

        public void setLastItemOfSection(boolean lastInList) {
            this.isLastItemOfSection = lastInList;
        }

        @Override
        public String toString() {
            return "IndexPath{" +
                    "isSection=" + isSection +
                    ", section=" + section +
                    ", item=" + item +
                    '}';
        }

        private boolean isSection = false;
        private boolean isLastItemOfSection = false;
        private int section;
        private int item;
    }
}
