/*
 * Implements four unrelated callback interfaces in one class. Each method casts target and payload
 * to the types its own interface needs, so an instance only works through the interface it was
 * built for. Any other use throws ClassCastException. Of the four methods, only get() consults
 * mode.
 */
package app.camera;

import androidx.camera.camera2.interop.CaptureRequestOptions;
import androidx.camera.core.CameraX;
import androidx.camera.core.impl.Config;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.function.Supplier;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;
import org.apache.poi.common.usermodel.PictureType;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.poifs.crypt.dsig.SignatureLine;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFSignatureLine;

public final class MultiCallbackAdapter implements Config.OptionMatcher, CallbackToFutureAdapter.Resolver, IOSupplier, SignatureLine.AddPictureData {
    public final int mode;
    public final Object target;
    public final Object payload;

    public MultiCallbackAdapter(Object target, Object payload, int mode) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
    }

    /**
     * Requires a CaptureRequestOptions.Builder as target and a Config as payload. The given option
     * is written into the builder together with two values read from the payload Config for that
     * same option.
     */
    @Override // androidx.camera.core.impl.Config.OptionMatcher
    public final void a(Config.Option<?> option) {
        ((CaptureRequestOptions.Builder) target).a.Y(option, ((Config) payload).i(option), ((Config) payload).f(option));
    }

    @Override // org.apache.poi.poifs.crypt.dsig.SignatureLine.AddPictureData
    public final String addPictureData(byte[] bArr, PictureType pictureType) throws InvalidFormatException {
        // Requires an XSSFSignatureLine as target and an XSSFSheet as payload.
        // InvalidFormatException from the delegate propagates to the caller.
        return XSSFSignatureLine.a((XSSFSignatureLine) target, (XSSFSheet) payload, bArr, pictureType);
    }

    @Override // androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        // Payload must be a CameraX and target a ProcessCameraProvider. The completer is passed
        // along, so the future finishes when that call completes it, and the returned string is
        // the future's tag.
        ProcessCameraProvider.b((CameraX) payload, (ProcessCameraProvider) target, completer);
        return "ProcessCameraProvider-initializeCameraX";
    }

    @Override // org.apache.commons.io.function.IOSupplier
    public final Object get() {
        int mode = this.mode;
        Object payload = this.payload;
        IOFunction iOFunction = (IOFunction) target;
        // Mode 2 expects a java.util.function.Supplier payload. Every other mode expects an
        // IOSupplier payload.
        switch (mode) {
            case 2: {
                return IOFunction.k(iOFunction, (Supplier) payload);
            }
            default: {
                return IOFunction.m(iOFunction, (IOSupplier) payload);
            }
        }
    }
}
