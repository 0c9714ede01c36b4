package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Locale;

/** Stand-in (stubs/) for the game's PoseStack: here only the 2D offset and scale of what is drawn. */
public class PoseStack {
    /** Each pose: x and y offset, x and y scale. */
    private final Deque<float[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new float[] { 0, 0, 1, 1 });
    }

    /** pushPose */
    public void m_85836_() {
        poses.push(poses.peek().clone());
    }

    /** translate */
    public void m_252880_(float x, float y, float z) {
        float[] pose = poses.peek();
        pose[0] += pose[2] * x;
        pose[1] += pose[3] * y;
    }

    /** scale */
    public void m_85841_(float x, float y, float z) {
        float[] pose = poses.peek();
        pose[2] *= x;
        pose[3] *= y;
    }

    /** popPose */
    public void m_85849_() {
        poses.pop();
    }

    /** Where a point lands on the screen, with the scale when it is not 1. */
    public String at(int x, int y) {
        float[] pose = poses.peek();
        String at = Math.round(pose[0] + pose[2] * x) + "," + Math.round(pose[1] + pose[3] * y);
        return pose[2] == 1 ? at : at + String.format(Locale.ROOT, " x%.2f", pose[2]);
    }
}
