/*
 * Holds one theme's background file name, flag, name and mask list as passed to the constructor.
 * masks is public, and getMasks returns that same list, so changes made through either are shared.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor.bean;

import java.util.ArrayList;

/**
 * One THEMES entry of a def.json: its background file (BG), flag and masks.
 */
public class Solid_ThemeBeen {
    private String BG, Sflag, name;
    public ArrayList<Solid_PosterizeBeans> masks;

    public Solid_ThemeBeen(String BG, String Sflag, String name, ArrayList<Solid_PosterizeBeans> masks) {
        this.BG = BG;
        this.Sflag = Sflag;
        this.name = name;
        this.masks = masks;
    }

    public ArrayList<Solid_PosterizeBeans> getMasks() {
        return masks;
    }

    public String getBG() {
        return BG;
    }

    public void setBG(String BG) {
        this.BG = BG;
    }

    public void setSflag(String Sflag) {
        this.Sflag = Sflag;
    }
}
