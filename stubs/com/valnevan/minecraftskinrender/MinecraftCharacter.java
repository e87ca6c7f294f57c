// Stand-in for the skin renderer library's player model: it keeps the rotations, running state and
// hidden parts it is told, and its parts, but draws nothing.
package com.valnevan.minecraftskinrender;

import com.valnevan.skinsforminecraft.BodyPart;

import java.util.EnumSet;
import java.util.Set;

public class MinecraftCharacter {

    public float xRotation;
    public float yRotation;
    public boolean running = true;
    public Set<BodyPart> hiddenParts = EnumSet.noneOf(BodyPart.class);
    public Cube1 rightLegOverlay = new RLegOverlay();

    public void setXRotation(float xRotation) {
        this.xRotation = xRotation;
    }

    public void setYRotation(float yRotation) {
        this.yRotation = yRotation;
    }

    public void SetRunning(boolean running) {
        this.running = running;
    }

    public void showAllBodyParts() {
        hiddenParts.clear();
    }

    public void hideBodyPart(BodyPart bodyPart) {
        hiddenParts.add(bodyPart);
    }
}
