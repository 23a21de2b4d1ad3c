/*
 * Draws one Hanoi tower as a stack of disk images built from an adapter, and reports taps on that
 * stack to a delegate. inflate() loads the layout, caches the root and platform views, attaches
 * the click listener and reads the default tint from the skin. setAdapter() triggers draw(), which
 * throws away every disk view and rebuilds them from the adapter. The selected flag only changes
 * what the next draw() produces, so callers must call setSelected before draw() for the highlight
 * to show.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.style.Skin;

public class TowerOfHanoiView extends LinearLayout
{

    private LinearLayout root;

    private ImageView platform;

    private boolean selected;

    private TowerOfHanoiViewAdapter adapter;

    private TowerOfHanoiDelegate delegate;

    private int defaultColor = 0;

    private int platformColor;

    public TowerOfHanoiView(Context context)
    {
        super(context);
        inflate();
    }

    public TowerOfHanoiView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflate();
    }

    public TowerOfHanoiView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        inflate();
    }

    public TowerOfHanoiView(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate();
    }

    private void inflate()
    {
        inflate(getContext(), R.layout.mpk_tower_of_hanoi, this);
        root = findViewById(R.id.tower_of_hanoi_root);
        platform = findViewById(R.id.tower_of_hanoi_platform);
        root.setOnClickListener(new TowerClickedCallback(this));
        defaultColor = Skin.getInstance().color("defaultPrimaryColorKey");
    }

    public void setAdapter(TowerOfHanoiViewAdapter adapter)
    {
        this.adapter = adapter;
        draw();
    }

    public void setDelegate(TowerOfHanoiDelegate delegate)
    {
        this.delegate = delegate;
    }

    public void draw()
    {
        // Requires an adapter to be set; every call rebuilds the whole stack from scratch.
        int numberOfPlatforms = adapter.getNumberOfDisksInTowerOfHanoiView();
        root.removeAllViews();
        // Walks from the highest index down, so disk numberOfPlatforms - 1 is added to root first,
        // and only that disk can get the selected look.
        for(int i = numberOfPlatforms - 1; i >= 0; i--)
        {
            Integer size = adapter.getDiskAtIndex(i);

            ImageView disk = new ImageView(getContext());

            if(i == numberOfPlatforms - 1 && selected)
            {
                setBackgroundSelected(disk);
            }
            else
            {
                setBackgroundNotSelected(disk);
            }

            disk.setEnabled(false);

            // A larger size gives more side padding and so a narrower disk: size 1 gives 0 dp, and
            // size 3 gives 40 dp on each side.
            int padding = (size - 1) * 20;

            disk.setPadding(toPixel(padding), 0, toPixel(padding), 0);

            LinearLayout.LayoutParams params = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    toPixel(10));

            disk.setLayoutParams(params);

            root.addView(disk);
        }
    }

    private int toPixel(int dp)
    {
        float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 2.0, 40 dp gives 80.5, which is cast to 80 px.
        return (int) (dp * scale + 0.5f);
    }

    private void setBackgroundNotSelected(ImageView imageView)
    {
        imageView.setImageResource(R.drawable.mpk_tower_of_hanoi_level_background);
        imageView.setColorFilter(defaultColor);
    }

    private void setBackgroundSelected(ImageView imageView)
    {
        imageView.setImageResource(R.drawable.mpk_tower_of_hanoi_level_background);
        imageView.setColorFilter(defaultColor);
        // Same drawable and tint as the unselected look, faded to 20% opacity.
        imageView.setAlpha(0.2f);
    }

    @Override
    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public void setPlatformColor(int platformColor)
    {
        this.platformColor = platformColor;
        platform.setBackgroundColor(platformColor);
    }

    public interface TowerOfHanoiDelegate
    {
        public void towerOfHanoiTowerViewWasSelected(TowerOfHanoiView towerOfHanoiView);
    }

    public interface TowerOfHanoiViewAdapter
    {
        public int getNumberOfDisksInTowerOfHanoiView();
        public int getDiskAtIndex(int diskNumber);
    }

    class TowerClickedCallback implements OnClickListener
    {
        private TowerOfHanoiView towerOfHanoiView;

        public TowerClickedCallback(TowerOfHanoiView towerOfHanoiView) {
            this.towerOfHanoiView = towerOfHanoiView;
        }

        @Override
        public void onClick(View v) {
            // Reads the outer delegate at click time, so setDelegate can be called after the view
            // is built.
            delegate.towerOfHanoiTowerViewWasSelected(towerOfHanoiView);
        }
    }
}
