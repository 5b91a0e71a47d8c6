package app.erase;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.seltalio.digitalinvitationcardmaker.CropImageView;

/**
 * Crop settings passed between screens as a Parcelable. A Parcel stores values by position, not by
 * name, so writeToParcel and the Parcel constructor must keep the same field order and the same
 * types. A field added to one but not the other shifts every later read.
 */
public class CropOptions implements Parcelable {

    /**
     * The shape of the cropping area.
     */
    public CropImageView.CropShape cropShape;

    /**
     * the thickness of the cropping border out line in pixels
     */
    public float borderWidth;

    /**
     * the length of the corner line of crop overlay in pixels
     */
    public float cornerLength;


    /**
     * the touch mode of the crop window
     */
    public CropImageView.TouchMode touchMode;

    /**
     * how the image is scaled inside the view
     */
    public CropImageView.ScaleType scaleType;

    /**
     * if to show crop overlay UI over the cropping image
     */
    public boolean showCropOverlay;

    /**
     * if to show guidelines
     */
    public boolean showGuidelines;

    /**
     * if to show crop handles on cropping image corners
     */
    public boolean showCropHandles;

    /**
     * the color of the crop overlay
     */
    public int overlayColor;


    /**
     * RGBA color to be used for the crop shade
     */
    public int shadeColor;

    /**
     * flag indicating if to enable multi touch  for pinch zoom
     */
    public boolean multiTouchEnabled;

    /**
     * the initial crop window rectangle to set
     */
    public Rect initialCropWindow;

    /**
     * the initial rotation to set
     */
    public int initialRotation;

    /**
     * the number of guidelines to show
     */
    public int guidelineCount;

    /**
     * the stroke width of the cropping window handles
     */
    public float handleStrokeWidth;

    /**
     * Stroke width of the guideline lines, in pixels. The default is 2dp.
     */
    public float guidelineStrokeWidth ;

    /**
     * Thickness of the corner lines, in pixels. The default is 5dp.
     */
    public float cornerThickness;

    /**
     * the color of the cropping window handle, guideline, corner
     */
    public int handleColor;

    /**
     * the text size of the label text if any
     */
    public float titleTextSize;

    /**
     * the text color of the label text if any
     */
    public int titleTextColor;

    /**
     * The width of the shadow of the background color outside the cropping box area.
     */
    public float shadowWidth ;

    /**
     * The min width in pixels that the cropping window can be
     */
    public int minCropWidth;

    /**
     * The min height in pixels that the cropping window can be
     */
    public int minCropHeight;


    /**
     * The max zoom allowed during cropping.
     */
    public int maxZoom;

    /**
     * Starting zoom level. By default it equals maxZoom (40).
     */
    public int zoomLevel;


    /**
     * The min ratio of the crop window relative to the cropping image.
     */
    public float minCropRatio;

    /**
     * fixed X to Y ratio to set initially
     */
    public int aspectRatioX;

    /**
     * fixed X to Y ratio to set initially
     */
    public int aspectRatioY;

    /**
     * if to show the crop label
     */
    public boolean showCropLabel;

    /**
     * Optional boolean to allow disabling the auto-zoom functionality
     */
    public boolean autoZoomEnabled;

    /**
     * if to show a progress bar while loading or cropping
     */
    public boolean showProgress ;


    /**
     * optional label to display in the crop shape (below)
     */
    public CharSequence title;

    /**
     * the max width to allow cropping to be
     */
    public int maxCropResultWidth;

    /**
     * the max height to allow cropping to be
     */
    public int maxCropResultHeight;


    /**
     * optional source label
     */
    public CharSequence sourceLabel;

    /**
     * the request code that can be used to correlate image crop request in activity result handler
     */
    public int requestCode;


    /**
     * the desired Uri to save the cropped image
     */
    public Uri outputUri;

    /**
     * the desired format to save the cropped image
     */
    public Bitmap.CompressFormat outputFormat;

    /**
     * the quality (if applicable to format) of the cropped image
     */
    public int outputQuality;


    /**
     * The rotation degrees received via JPEG EXIF interface info
     */
    public int exifRotation;

    /**
     * The rotation degrees to rotate the cropped image after cropping
     */
    public int rotationDegrees;

    /**
     * the crop mode
     */
    public CropImageView.CropMode cropMode;

    /**
     * the compression quality
     */
    public int compressQuality;

    /**
     * if to show intent chooser for the user to select cropping app, or cropping without intent
     */
    public boolean showIntentChooser;

    /**
     * if rotation is allowed
     */
    public boolean allowRotation;


    /**
     * flag indicating if to flip horizontally
     */
    public boolean flipHorizontal;

    /**
     * flag indicating if to flip vertically
     */
    public boolean flipVertical;

    /**
     * the fixed aspect value to set for cropping
     */
    public int fixedAspectValue;



    /**
     * default options constructor; sizes are given in dp and converted to pixels
     */
    public CropOptions() {


        // System display metrics are used so the constructor needs no Context. Every dp value
        // below becomes pixels at this density. For example, 3dp at density 2.0 gives 6px.
        final DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();

        this.cropShape = CropImageView.CropShape.RECTANGLE;
        this.borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0F, metrics);
        this.cornerLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24.0F, metrics);
        this.touchMode = CropImageView.TouchMode.ON_TOUCH;
        this.scaleType = CropImageView.ScaleType.FIT_CENTER;
        this.showCropOverlay = true;
        this.showGuidelines = true;
        this.showCropHandles = true;
        this.multiTouchEnabled = false;
        this.guidelineCount = 4;
        this.minCropRatio = 0.1F;
        this.autoZoomEnabled = false;
        this.aspectRatioX = 1;
        this.aspectRatioY = 1;
        this.handleStrokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                3.0F,
                metrics);
        // An alpha of 170/255 makes this white about 67% opaque. handleColor uses the same value.
        this.overlayColor = Color.argb(170, 255, 255, 255);
        this.guidelineStrokeWidth = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                2.0F,
                metrics);


        this.cornerThickness = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                5.0F, metrics);


        this.titleTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14.0F, metrics);
        // "#000000" parses to opaque black, 0xFF000000.
        this.titleTextColor = Color.parseColor("#000000");
        this.shadowWidth  = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1.0F, metrics);


        this.handleColor = Color.argb(170,255,255,255);
        // An alpha of 119/255 makes this black about 47% opaque.
        this.shadeColor = Color.argb(119, 0, 0, 0);
        // The int cast truncates the pixel size. For example, 42dp at density 2.625 is 110.25,
        // stored as 110.
        this.minCropWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42.0F, metrics);
        this.minCropHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42.0F, metrics);
        this.zoomLevel = 40;
        this.maxZoom = 40;
        this.maxCropResultWidth = 99999;
        this.maxCropResultHeight = 99999;
        this.title = "";
        this.requestCode = 0;
        // Uri.EMPTY keeps outputUri non-null by default.
        this.outputUri  = Uri.EMPTY;
        this.outputFormat = Bitmap.CompressFormat.JPEG;
        this.outputQuality = 90;
        this.rotationDegrees = 0;
        this.initialRotation  = 0;
        this.cropMode = CropImageView.CropMode.NONE;
        this.allowRotation = false;

        // A null window is allowed. writeParcelable stores a null marker, and readParcelable
        // returns null for it.
        this.initialCropWindow = null;
        this.fixedAspectValue = -1;
        this.flipVertical = true;
        this.flipHorizontal = true;
        this.showIntentChooser = false;

        this.compressQuality = 90;
        this.showCropLabel = false;
        this.showProgress = false;
        sourceLabel = null;
        exifRotation = 0;
    }

    /**
     * parcelable reader to allow simple sending of options state to other activity
     */
    public CropOptions(Parcel pc) {


        // The enums travel as ordinals. Reordering or inserting constants in CropShape, TouchMode,
        // ScaleType or CropMode changes what an already-written index means. An index past the end
        // throws ArrayIndexOutOfBoundsException.
        this.cropShape = CropImageView.CropShape.values()[pc.readInt()];
        this.borderWidth = pc.readFloat();
        this.cornerLength  = pc.readFloat();
        this.touchMode = CropImageView.TouchMode.values()[pc.readInt()];
        this.scaleType = CropImageView.ScaleType.values()[pc.readInt()];
        // Each flag is one byte, and any nonzero byte reads as true.
        this.showCropOverlay = pc.readByte() != 0;
        this.showGuidelines = pc.readByte() != 0;
        this.showCropHandles = pc.readByte() != 0;
        this.multiTouchEnabled  = pc.readByte() != 0;
        this.guidelineCount = pc.readInt();
        this.minCropRatio  = pc.readFloat();
        this.autoZoomEnabled = pc.readByte() != 0;
        this.aspectRatioX  = pc.readInt();
        this.aspectRatioY = pc.readInt();

        this.handleStrokeWidth = pc.readFloat();
        this.overlayColor = pc.readInt();
        this.guidelineStrokeWidth = pc.readFloat();
        this.cornerThickness = pc.readFloat();
        this.titleTextSize = pc.readFloat();
        this.titleTextColor = pc.readInt();
        this.shadowWidth = pc.readFloat();

        this.handleColor = pc.readInt();

        this.shadeColor = pc.readInt();
        this.minCropWidth = pc.readInt();
        this.minCropHeight = pc.readInt();
        this.zoomLevel = pc.readInt();
        this.maxZoom = pc.readInt();
        this.maxCropResultWidth = pc.readInt();
        this.maxCropResultHeight = pc.readInt();
        // CHAR_SEQUENCE_CREATOR reads what TextUtils.writeToParcel wrote. It keeps supported
        // spans, and a null title comes back as null.
        this.title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(pc);
        this.requestCode = pc.readInt();
        // The class loader lets the Parcel build the concrete Uri subclass that was written.
        this.outputUri = pc.readParcelable(Uri.class.getClassLoader());
        // The format travels by its name, so the order of Bitmap.CompressFormat constants does not
        // matter. A name with no matching constant throws IllegalArgumentException.
        this.outputFormat = Bitmap.CompressFormat.valueOf(pc.readString());
        this.outputQuality = pc.readInt();
        this.rotationDegrees = pc.readInt();
        this.initialRotation = pc.readInt();
        this.cropMode = CropImageView.CropMode.values()[pc.readInt()];
        this.allowRotation = pc.readByte() != 0;
        this.initialCropWindow = pc.readParcelable(Rect.class.getClassLoader());
        this.fixedAspectValue = pc.readInt();
        this.flipVertical = pc.readByte() != 0;
        this.flipHorizontal = pc.readByte() != 0;
        this.showIntentChooser = pc.readByte() != 0;
        this.compressQuality = pc.readInt();
        this.showCropLabel = pc.readByte() != 0;
        this.showProgress = pc.readByte() != 0;

        // sourceLabel is null by default. That null is written and read back as null.
        this.sourceLabel = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(pc);
        this.exifRotation = pc.readInt();

    }






    /**
     * Writes the fields in the exact order the Parcel constructor reads them. cropShape,
     * touchMode, scaleType, cropMode and outputFormat must be non-null, because ordinal() and
     * name() on null throw NullPointerException.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cropShape.ordinal());
        dest.writeFloat(this.borderWidth);
        dest.writeFloat(this.cornerLength);
        dest.writeInt(this.touchMode.ordinal());
        dest.writeInt(this.scaleType.ordinal());
        dest.writeByte(this.showCropOverlay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showGuidelines ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showCropHandles ? (byte) 1 : (byte) 0);
        dest.writeByte(this.multiTouchEnabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.guidelineCount);
        dest.writeFloat(this.minCropRatio);
        dest.writeByte(this.autoZoomEnabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.aspectRatioX);
        dest.writeInt(this.aspectRatioY);
        dest.writeFloat(this.handleStrokeWidth);
        dest.writeInt(this.overlayColor);
        dest.writeFloat(this.guidelineStrokeWidth);
        dest.writeFloat(this.cornerThickness);
        dest.writeFloat(this.titleTextSize);
        dest.writeInt(this.titleTextColor);
        dest.writeFloat(this.shadowWidth);

        dest.writeInt(this.handleColor);
        dest.writeInt(this.shadeColor);
        dest.writeInt(this.minCropWidth);
        dest.writeInt(this.minCropHeight);
        dest.writeInt(this.zoomLevel);
        dest.writeInt(this.maxZoom);
        dest.writeInt(this.maxCropResultWidth);
        dest.writeInt(this.maxCropResultHeight);
        TextUtils.writeToParcel(this.title, dest, flags);
        dest.writeInt(this.requestCode);
        dest.writeParcelable(this.outputUri, flags);
        dest.writeString(this.outputFormat.name());
        dest.writeInt(this.outputQuality);
        dest.writeInt(this.rotationDegrees);
        dest.writeInt(this.initialRotation);
        dest.writeInt(this.cropMode.ordinal());
        dest.writeInt(this.allowRotation ? 1 : 0);
        dest.writeParcelable(this.initialCropWindow, flags);
        dest.writeInt(this.fixedAspectValue);
        dest.writeByte(this.flipVertical ? (byte) 1 : (byte) 0);
        dest.writeByte(this.flipHorizontal ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showIntentChooser ? (byte) 1 : (byte) 0);
        dest.writeInt(this.compressQuality);
        dest.writeByte(this.showCropLabel ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showProgress ? (byte) 1 : (byte) 0);

        TextUtils.writeToParcel(this.sourceLabel, dest, flags);
        dest.writeInt(this.exifRotation);

    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Parcelable requires CREATOR to rebuild instances. newArray is used when the Parcel holds an
     * array of CropOptions.
     */
    public static final Parcelable.Creator<CropOptions> CREATOR = new Parcelable.Creator<CropOptions>() {
        public CropOptions createFromParcel(Parcel source) {
            return new CropOptions(source);
        }

        public CropOptions[] newArray(int size) {
            return new CropOptions[size];
        }
    };
}
