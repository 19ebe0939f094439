// Stand-in for HoloGraphLibrary's PieSlice (com.echo.holographlibrary), which no registry
// serves here: one slice of the stand-in PieGraph, with its color, value and goal value.
package com.echo.holographlibrary;

public class PieSlice {

    private int mColor;
    private float mValue;
    private float mGoalValue;

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public float getValue() {
        return mValue;
    }

    public void setValue(float value) {
        mValue = value;
    }

    public float getGoalValue() {
        return mGoalValue;
    }

    public void setGoalValue(float goalValue) {
        mGoalValue = goalValue;
    }
}
