package com.valnevan.skinsforminecraft;

/**
 * The parts of a 64x64 skin, each a box of width w, height h and depth d whose faces unwrap from
 * the texture origin (u, v). Faces are numbered 0 front, 1 right, 2 back, 3 left, 4 top, 5 bottom,
 * the order of the face list and of EditSkinActivity.setEditingBodyPart.
 */
public enum BodyPart {
    HEAD("Head", 0, 0, 8, 8, 8),
    HAT("Hat", 32, 0, 8, 8, 8),
    BODY("Body", 16, 16, 8, 12, 4),
    JACKET("Body Overlay", 16, 32, 8, 12, 4),
    RIGHT_ARM("Right Arm", 40, 16, 4, 12, 4),
    LEFT_ARM("Left Arm", 32, 48, 4, 12, 4),
    RIGHT_SLEEVE("Right Arm Overlay", 40, 32, 4, 12, 4),
    LEFT_SLEEVE("Left Arm Overlay", 48, 48, 4, 12, 4),
    RIGHT_LEG("Right Leg", 0, 16, 4, 12, 4),
    LEFT_LEG("Left Leg", 16, 48, 4, 12, 4),
    RIGHT_LEG_OVERLAY("Right Leg Overlay", 0, 32, 4, 12, 4),
    LEFT_LEG_OVERLAY("Left Leg Overlay", 0, 48, 4, 12, 4);

    private String displayName;
    private int u, v, w, h, d;

    BodyPart(String displayName, int u, int v, int w, int h, int d) {
        this.displayName = displayName;
        this.u = u;
        this.v = v;
        this.w = w;
        this.h = h;
        this.d = d;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Face uses the numbering above; any value other than 0 to 4 yields the bottom face.
     */
    public BodyPartSection getBodyPartSection(int face) {
        return section(u, v, w, h, d, face);
    }

    /**
     * Front lies d right and d below the origin, with the right face in the first d columns, then
     * left and back; top and bottom fill the first d rows. For HEAD (0, 0, 8, 8, 8): front (8, 8),
     * left (16, 8), back (24, 8), top (8, 0), bottom (16, 0), all 8x8.
     */
    static BodyPartSection section(int u, int v, int w, int h, int d, int face) {
        switch (face) {
            case 0:
                return new BodyPartSection(u + d, v + d, w, h);
            case 1:
                return new BodyPartSection(u, v + d, d, h);
            case 2:
                return new BodyPartSection(u + 2 * d + w, v + d, w, h);
            case 3:
                return new BodyPartSection(u + d + w, v + d, d, h);
            case 4:
                return new BodyPartSection(u + d, v, w, d);
            default:
                return new BodyPartSection(u + d + w, v, w, d);
        }
    }

    /**
     * The faces in list order; their display names are the face list of the editor.
     */
    public enum HeadSkin {
        FRONT("Front"), RIGHT("Right"), BACK("Back"), LEFT("Left"), TOP("Top"), BOTTOM("Bottom");

        private String displayName;

        HeadSkin(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() {
            return displayName;
        }
    }

    public enum BodySkin {
        FRONT;

        /**
         * FRONT is ordinal 0, so each getter reads the body front: (20, 20), 8 wide and 12 high.
         */
        public int getStartX() {
            return BODY.getBodyPartSection(ordinal()).getStartX();
        }

        public int getStartY() {
            return BODY.getBodyPartSection(ordinal()).getStartY();
        }

        public int getWidth() {
            return BODY.getBodyPartSection(ordinal()).getWidth();
        }

        public int getHeight() {
            return BODY.getBodyPartSection(ordinal()).getHeight();
        }
    }

    /**
     * Alex (slim) arms and sleeves are 3 pixels wide; the faces are in list order.
     */
    public enum AlexLeftArmSkin {
        FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM;

        public BodyPartSection getBodyPartSection() {
            // Width 3 pulls the later faces one column left of Steve's: front (36, 52), left (39,
            // 52), back (43, 52).
            return section(32, 48, 3, 12, 4, ordinal());
        }
    }

    public enum AlexRightArmSkin {
        FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM;

        public BodyPartSection getBodyPartSection() {
            return section(40, 16, 3, 12, 4, ordinal());
        }
    }

    public enum AlexLeftSleeveSkin {
        FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM;

        public BodyPartSection getBodyPartSection() {
            return section(48, 48, 3, 12, 4, ordinal());
        }
    }

    public enum AlexRightSleeveSkin {
        FRONT, RIGHT, BACK, LEFT, TOP, BOTTOM;

        public BodyPartSection getBodyPartSection() {
            return section(40, 32, 3, 12, 4, ordinal());
        }
    }
}
