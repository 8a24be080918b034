/*
 * Holds one mask's settings, each kept as the exact String it was given. It stores a name and, for
 * each effect, a Status plus, depending on the effect, a Value, an Opacity or a DefaultFile.
 * Nothing is parsed, checked or defaulted here, so every field stays null until its setter runs,
 * and readers convert the strings themselves. The accessors are grouped effect by effect in the
 * same order as the fields.
 */
package solid.photoeditorapps.creativephotoart.photolabpicarteditor.bean;

/**
 * One mask entry of a theme's def.json: each effect's Status, Value, Opacity and DefaultFile.
 */
public class Solid_PosterizeBeans {
    /**
     * The only public field, so it can be read directly; setMaskName writes this same field.
     */
    public String MaskName;
    /**
     * Blur and Pixelation each pair a Status with a Value. The Value stays text, so a number such
     * as "5" must be parsed by whoever reads it.
     */
    private String BlurStatus, BlurValue;
    private String PixelationStatus, PixelationValue;
    /**
     * Sepia, Grayscale, Monochrome and Sketch carry a Status alone, with no strength or file.
     */
    private String SepiaStatus;
    private String GrayscaleStatus;
    private String MonochromeStatus;
    private String SketchStatus;
    /**
     * Posterize follows the Blur layout, with a Status and a textual Value.
     */
    private String PosterizeStatus, PosterizeValue;
    /**
     * Curve pairs its Status with a DefaultFile string instead of a Value.
     */
    private String CurveStatus, CurveDefaultFile;
    /**
     * Twenty-one blend modes follow, one per line, each as a Status, Opacity and DefaultFile
     * triple in that order. Adding a mode means one such line here and six accessors below in the
     * same layout.
     */
    private String BlendDifferenceStatus, BlendDifferenceOpacity, BlendDifferenceDefaultFile;
    private String BlendColorBurnStatus, BlendColorBurnOpacity, BlendColorBurnDefaultFile;
    private String BlendDodgeStatus, BlendDodgeOpacity, BlendDodgeDefaultFile;
    private String BlendDarkenStatus, BlendDarkenOpacity, BlendDarkenDefaultFile;
    private String BlendDisolveStatus, BlendDisolveOpacity, BlendDisolveDefaultFile;
    private String BlendExclusionStatus, BlendExclusionOpacity, BlendExclusionDefaultFile;
    private String BlendHeardLightStatus, BlendHeardLightOpacity, BlendHeardLightDefaultFile;
    private String BlendLightenStatus, BlendLightenOpacity, BlendLightenDefaultFile;
    private String BlendAddStatus, BlendAddOpacity, BlendAddDefaultFile;
    private String BlendDivideStatus, BlendDivideOpacity, BlendDivideDefaultFile;
    private String BlendMultiplyStatus, BlendMultiplyOpacity, BlendMultiplyDefaultFile;
    private String BlendOverlayStatus, BlendOverlayOpacity, BlendOverlayDefaultFile;
    private String BlendScreenStatus, BlendScreenOpacity, BlendScreenDefaultFile;
    private String BlendAlphaStatus, BlendAlphaOpacity, BlendAlphaDefaultFile;
    private String BlendColorStatus, BlendColorOpacity, BlendColorDefaultFile;
    private String BlendHueStatus, BlendHueOpacity, BlendHueDefaultFile;
    private String BlendSaturationStatus, BlendSaturationOpacity, BlendSaturationDefaultFile;
    private String BlendLuminosityStatus, BlendLuminosityOpacity, BlendLuminosityDefaultFile;
    private String BlendLinearBurnStatus, BlendLinearBurnOpacity, BlendLinearBurnDefaultFile;
    private String BlendSoftLightStatus, BlendSoftLightOpacity, BlendSoftLightDefaultFile;
    private String BlendSubtractStatus, BlendSubtractOpacity, BlendSubtractDefaultFile;

    public void setMaskName(String v) { MaskName = v; }

    /**
     * Each setter stores its argument unchanged, null or empty included, and replaces any earlier
     * value. Each getter returns that same String reference.
     */
    public void setBlurStatus(String v) { BlurStatus = v; }
    public String getBlurStatus() { return BlurStatus; }
    public void setBlurValue(String v) { BlurValue = v; }
    public String getBlurValue() { return BlurValue; }

    /**
     * Same pattern as Blur: the Value getter returns the text exactly as it was set.
     */
    public void setPixelationStatus(String v) { PixelationStatus = v; }
    public String getPixelationStatus() { return PixelationStatus; }
    public void setPixelationValue(String v) { PixelationValue = v; }
    public String getPixelationValue() { return PixelationValue; }

    public void setSepiaStatus(String v) { SepiaStatus = v; }
    public String getSepiaStatus() { return SepiaStatus; }

    public void setGrayscaleStatus(String v) { GrayscaleStatus = v; }
    public String getGrayscaleStatus() { return GrayscaleStatus; }

    public void setMonochromeStatus(String v) { MonochromeStatus = v; }

    public void setSketchStatus(String v) { SketchStatus = v; }
    public String getSketchStatus() { return SketchStatus; }

    /**
     * Posterize's Value is stored as given, with no check that it is numeric or within any range.
     */
    public void setPosterizeStatus(String v) { PosterizeStatus = v; }
    public String getPosterizeStatus() { return PosterizeStatus; }
    public void setPosterizeValue(String v) { PosterizeValue = v; }
    public String getPosterizeValue() { return PosterizeValue; }

    public void setCurveStatus(String v) { CurveStatus = v; }
    public void setCurveDefaultFile(String v) { CurveDefaultFile = v; }

    /**
     * From here on, each blend mode has set and get for Status, Opacity and DefaultFile, in that
     * order, matching the field lines above.
     */
    public void setBlendDifferenceStatus(String v) { BlendDifferenceStatus = v; }
    public String getBlendDifferenceStatus() { return BlendDifferenceStatus; }
    /**
     * Opacity is kept as text with no range check; whatever string was set is what the getter
     * returns.
     */
    public void setBlendDifferenceOpacity(String v) { BlendDifferenceOpacity = v; }
    public String getBlendDifferenceOpacity() { return BlendDifferenceOpacity; }
    /**
     * DefaultFile is a plain string; nothing here checks that such a file exists.
     */
    public void setBlendDifferenceDefaultFile(String v) { BlendDifferenceDefaultFile = v; }
    public String getBlendDifferenceDefaultFile() { return BlendDifferenceDefaultFile; }

    public void setBlendColorBurnStatus(String v) { BlendColorBurnStatus = v; }
    public String getBlendColorBurnStatus() { return BlendColorBurnStatus; }
    public void setBlendColorBurnOpacity(String v) { BlendColorBurnOpacity = v; }
    public String getBlendColorBurnOpacity() { return BlendColorBurnOpacity; }
    public void setBlendColorBurnDefaultFile(String v) { BlendColorBurnDefaultFile = v; }
    public String getBlendColorBurnDefaultFile() { return BlendColorBurnDefaultFile; }

    public void setBlendDodgeStatus(String v) { BlendDodgeStatus = v; }
    public String getBlendDodgeStatus() { return BlendDodgeStatus; }
    public void setBlendDodgeOpacity(String v) { BlendDodgeOpacity = v; }
    public String getBlendDodgeOpacity() { return BlendDodgeOpacity; }
    public void setBlendDodgeDefaultFile(String v) { BlendDodgeDefaultFile = v; }
    public String getBlendDodgeDefaultFile() { return BlendDodgeDefaultFile; }

    public void setBlendDarkenStatus(String v) { BlendDarkenStatus = v; }
    public String getBlendDarkenStatus() { return BlendDarkenStatus; }
    public void setBlendDarkenOpacity(String v) { BlendDarkenOpacity = v; }
    public String getBlendDarkenOpacity() { return BlendDarkenOpacity; }
    public void setBlendDarkenDefaultFile(String v) { BlendDarkenDefaultFile = v; }
    public String getBlendDarkenDefaultFile() { return BlendDarkenDefaultFile; }

    public void setBlendDisolveStatus(String v) { BlendDisolveStatus = v; }
    public String getBlendDisolveStatus() { return BlendDisolveStatus; }
    public void setBlendDisolveOpacity(String v) { BlendDisolveOpacity = v; }
    public String getBlendDisolveOpacity() { return BlendDisolveOpacity; }
    public void setBlendDisolveDefaultFile(String v) { BlendDisolveDefaultFile = v; }
    public String getBlendDisolveDefaultFile() { return BlendDisolveDefaultFile; }

    public void setBlendExclusionStatus(String v) { BlendExclusionStatus = v; }
    public String getBlendExclusionStatus() { return BlendExclusionStatus; }
    public void setBlendExclusionOpacity(String v) { BlendExclusionOpacity = v; }
    public String getBlendExclusionOpacity() { return BlendExclusionOpacity; }
    public void setBlendExclusionDefaultFile(String v) { BlendExclusionDefaultFile = v; }
    public String getBlendExclusionDefaultFile() { return BlendExclusionDefaultFile; }

    public void setBlendHeardLightStatus(String v) { BlendHeardLightStatus = v; }
    public String getBlendHeardLightStatus() { return BlendHeardLightStatus; }
    public void setBlendHeardLightOpacity(String v) { BlendHeardLightOpacity = v; }
    public String getBlendHeardLightOpacity() { return BlendHeardLightOpacity; }
    public void setBlendHeardLightDefaultFile(String v) { BlendHeardLightDefaultFile = v; }
    public String getBlendHeardLightDefaultFile() { return BlendHeardLightDefaultFile; }

    public void setBlendLightenStatus(String v) { BlendLightenStatus = v; }
    public String getBlendLightenStatus() { return BlendLightenStatus; }
    public void setBlendLightenOpacity(String v) { BlendLightenOpacity = v; }
    public String getBlendLightenOpacity() { return BlendLightenOpacity; }
    public void setBlendLightenDefaultFile(String v) { BlendLightenDefaultFile = v; }
    public String getBlendLightenDefaultFile() { return BlendLightenDefaultFile; }

    public void setBlendAddStatus(String v) { BlendAddStatus = v; }
    public String getBlendAddStatus() { return BlendAddStatus; }
    public void setBlendAddOpacity(String v) { BlendAddOpacity = v; }
    public String getBlendAddOpacity() { return BlendAddOpacity; }
    public void setBlendAddDefaultFile(String v) { BlendAddDefaultFile = v; }
    public String getBlendAddDefaultFile() { return BlendAddDefaultFile; }

    public void setBlendDivideStatus(String v) { BlendDivideStatus = v; }
    public String getBlendDivideStatus() { return BlendDivideStatus; }
    public void setBlendDivideOpacity(String v) { BlendDivideOpacity = v; }
    public String getBlendDivideOpacity() { return BlendDivideOpacity; }
    public void setBlendDivideDefaultFile(String v) { BlendDivideDefaultFile = v; }
    public String getBlendDivideDefaultFile() { return BlendDivideDefaultFile; }

    public void setBlendMultiplyStatus(String v) { BlendMultiplyStatus = v; }
    public String getBlendMultiplyStatus() { return BlendMultiplyStatus; }
    public void setBlendMultiplyOpacity(String v) { BlendMultiplyOpacity = v; }
    public String getBlendMultiplyOpacity() { return BlendMultiplyOpacity; }
    public void setBlendMultiplyDefaultFile(String v) { BlendMultiplyDefaultFile = v; }
    public String getBlendMultiplyDefaultFile() { return BlendMultiplyDefaultFile; }

    public void setBlendOverlayStatus(String v) { BlendOverlayStatus = v; }
    public String getBlendOverlayStatus() { return BlendOverlayStatus; }
    public void setBlendOverlayOpacity(String v) { BlendOverlayOpacity = v; }
    public String getBlendOverlayOpacity() { return BlendOverlayOpacity; }
    public void setBlendOverlayDefaultFile(String v) { BlendOverlayDefaultFile = v; }
    public String getBlendOverlayDefaultFile() { return BlendOverlayDefaultFile; }

    public void setBlendScreenStatus(String v) { BlendScreenStatus = v; }
    public String getBlendScreenStatus() { return BlendScreenStatus; }
    public void setBlendScreenOpacity(String v) { BlendScreenOpacity = v; }
    public String getBlendScreenOpacity() { return BlendScreenOpacity; }
    public void setBlendScreenDefaultFile(String v) { BlendScreenDefaultFile = v; }
    public String getBlendScreenDefaultFile() { return BlendScreenDefaultFile; }

    public void setBlendAlphaStatus(String v) { BlendAlphaStatus = v; }
    public void setBlendAlphaOpacity(String v) { BlendAlphaOpacity = v; }
    public void setBlendAlphaDefaultFile(String v) { BlendAlphaDefaultFile = v; }

    /**
     * Color, Hue, Saturation and Luminosity repeat the same six-accessor layout as the modes
     * above.
     */
    public void setBlendColorStatus(String v) { BlendColorStatus = v; }
    public String getBlendColorStatus() { return BlendColorStatus; }
    public void setBlendColorOpacity(String v) { BlendColorOpacity = v; }
    public String getBlendColorOpacity() { return BlendColorOpacity; }
    public void setBlendColorDefaultFile(String v) { BlendColorDefaultFile = v; }
    public String getBlendColorDefaultFile() { return BlendColorDefaultFile; }

    public void setBlendHueStatus(String v) { BlendHueStatus = v; }
    public String getBlendHueStatus() { return BlendHueStatus; }
    public void setBlendHueOpacity(String v) { BlendHueOpacity = v; }
    public String getBlendHueOpacity() { return BlendHueOpacity; }
    public void setBlendHueDefaultFile(String v) { BlendHueDefaultFile = v; }
    public String getBlendHueDefaultFile() { return BlendHueDefaultFile; }

    public void setBlendSaturationStatus(String v) { BlendSaturationStatus = v; }
    public String getBlendSaturationStatus() { return BlendSaturationStatus; }
    public void setBlendSaturationOpacity(String v) { BlendSaturationOpacity = v; }
    public String getBlendSaturationOpacity() { return BlendSaturationOpacity; }
    public void setBlendSaturationDefaultFile(String v) { BlendSaturationDefaultFile = v; }
    public String getBlendSaturationDefaultFile() { return BlendSaturationDefaultFile; }

    public void setBlendLuminosityStatus(String v) { BlendLuminosityStatus = v; }
    public String getBlendLuminosityStatus() { return BlendLuminosityStatus; }
    public void setBlendLuminosityOpacity(String v) { BlendLuminosityOpacity = v; }
    public String getBlendLuminosityOpacity() { return BlendLuminosityOpacity; }
    public void setBlendLuminosityDefaultFile(String v) { BlendLuminosityDefaultFile = v; }
    public String getBlendLuminosityDefaultFile() { return BlendLuminosityDefaultFile; }

    public void setBlendLinearBurnStatus(String v) { BlendLinearBurnStatus = v; }
    public String getBlendLinearBurnStatus() { return BlendLinearBurnStatus; }
    public void setBlendLinearBurnOpacity(String v) { BlendLinearBurnOpacity = v; }
    public String getBlendLinearBurnOpacity() { return BlendLinearBurnOpacity; }
    public void setBlendLinearBurnDefaultFile(String v) { BlendLinearBurnDefaultFile = v; }
    public String getBlendLinearBurnDefaultFile() { return BlendLinearBurnDefaultFile; }

    public void setBlendSoftLightStatus(String v) { BlendSoftLightStatus = v; }
    public String getBlendSoftLightStatus() { return BlendSoftLightStatus; }
    public void setBlendSoftLightOpacity(String v) { BlendSoftLightOpacity = v; }
    public String getBlendSoftLightOpacity() { return BlendSoftLightOpacity; }
    public void setBlendSoftLightDefaultFile(String v) { BlendSoftLightDefaultFile = v; }
    public String getBlendSoftLightDefaultFile() { return BlendSoftLightDefaultFile; }

    /**
     * Subtract is the last triple and closes the field order begun with Difference.
     */
    public void setBlendSubtractStatus(String v) { BlendSubtractStatus = v; }
    public String getBlendSubtractStatus() { return BlendSubtractStatus; }
    public void setBlendSubtractOpacity(String v) { BlendSubtractOpacity = v; }
    public String getBlendSubtractOpacity() { return BlendSubtractOpacity; }
    public void setBlendSubtractDefaultFile(String v) { BlendSubtractDefaultFile = v; }
    public String getBlendSubtractDefaultFile() { return BlendSubtractDefaultFile; }
}
