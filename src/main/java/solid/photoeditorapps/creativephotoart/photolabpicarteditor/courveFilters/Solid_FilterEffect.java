package solid.photoeditorapps.creativephotoart.photolabpicarteditor.courveFilters;

import solid.photoeditorapps.creativephotoart.photolabpicarteditor.Solid_GPUImageFilterTools;

/**
 * One entry of a curve strip: its id, filter type, degree and raw .acv curve resource.
 */
public class Solid_FilterEffect {
    private String id;
    private Solid_GPUImageFilterTools.FilterType type;
    private int degree;
    private int filterfileRaw;

    public Solid_FilterEffect(String id, Solid_GPUImageFilterTools.FilterType type, int degree, int filterfileRaw) {
        this.id = id;
        this.type = type;
        this.degree = degree;
        this.filterfileRaw = filterfileRaw;
    }

    public int getFilterfileRaw() {
        return filterfileRaw;
    }
}
