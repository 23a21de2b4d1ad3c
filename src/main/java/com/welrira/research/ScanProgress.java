/*
 * Shared scan state: a counter and completion flag for each view, plus the x and y pixel values
 * collected for the front and side views, which the calculator fills and reads.
 */
package com.welrira.research;

import java.util.ArrayList;
import java.util.List;

public class ScanProgress {
    public int frontPixelCount = 0;
    public int sidePixelCount = 0;
    public boolean frontComplete = false;
    public boolean sideComplete = false;
    public List<Float> frontXPixels = new ArrayList<>();
    public List<Float> frontYPixels = new ArrayList<>();
    public List<Float> sideXPixels = new ArrayList<>();
    public List<Float> sideYPixels = new ArrayList<>();
}
