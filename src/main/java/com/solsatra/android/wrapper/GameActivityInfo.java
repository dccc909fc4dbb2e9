/*
 * Holds a native resolution and computes the scale factors and centring offsets that fit it onto a
 * screen. Neither constructor sets nativeWidth or nativeHeight, so both must be filled in before
 * setToLogicalResolution is called. That method writes scaleX, scaleY, offsetX and offsetY, and
 * the logical sizes appear only in its log text.
 */
package com.solsatra.android.wrapper;

final class GameActivityInfo {
    public String name;
    public int nativeWidth;
    public int nativeHeight;
    public int logicalWidth;
    public int logicalHeight;
    public float scaleX = 0.0F;
    public float scaleY = 0.0F;
    public int offsetX = 0;
    public int offsetY = 0;

    public GameActivityInfo() {
    }

    public GameActivityInfo(String name, int logicalWidth, int logicalHeight) {
        this.name = name;
        this.logicalWidth = logicalWidth;
        this.logicalHeight = logicalHeight;
    }

    public final void setToLogicalResolution(int verticalRes, int horizontalRes, boolean scaleToFit) {
        int screenWidth;
        int screenHeight;

        // Pick which screen dimension is matched against the native width
        if (((verticalRes <= horizontalRes) || (nativeWidth <= nativeHeight))
                && ((verticalRes >= horizontalRes) || (nativeWidth >= nativeHeight))) {
            screenWidth = horizontalRes;
            screenHeight = verticalRes;
        } else {
            screenWidth = verticalRes;
            screenHeight = horizontalRes;
        }
       if (scaleToFit) {
            // This is float division, so a zero native size yields infinity or NaN instead of an
            // exception.
            this.scaleX = ((float) screenWidth / this.nativeWidth);
            this.scaleY = ((float) screenHeight / this.nativeHeight);
        } else {
            this.scaleX = 1.0F;
            this.scaleY = 1.0F;
        }
        // When the two scales differ by more than ScreenAdapter.ratioTolerance, both take the
        // smaller, which keeps the aspect ratio; within the tolerance they stay unequal.
        if (Math.abs(this.scaleX - this.scaleY) <= ScreenAdapter.ratioTolerance);
        else if (this.scaleX > this.scaleY) {
            this.scaleX = this.scaleY;
        } else if (this.scaleX < this.scaleY) {
            this.scaleY = this.scaleX;
        }
        // Worked example: a 1920x1080 screen with an 800x480 native size gives scales of 2.4 and
        // 2.25. If 0.15 exceeds the tolerance, both become 2.25, and the offsets are
        // (1920-1800)/2=60 and (1080-1080)/2=0. Without scaleToFit, a native size larger than the
        // screen gives negative offsets.
        this.offsetX = ((int) ((screenWidth - this.nativeWidth * this.scaleX) / 2.0F));
        this.offsetY = ((int) ((screenHeight - this.nativeHeight * this.scaleY) / 2.0F));
        StringBuilder logMessage = new StringBuilder()
                .append("setToLogicalResolution ").append(this.name)
                .append(" W=").append(this.logicalWidth)
                .append(" H=").append(this.logicalHeight)
                .append(" SW=").append(this.scaleX).append(" SH=")
                .append(this.scaleY)
                .append(" TX=").append(this.offsetX).append(" TY=")
                .append(this.offsetY);
    }
}
