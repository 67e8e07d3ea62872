/*
 * Fills a CaptureConfig.Builder for a component. It first copies surfaces, capture callbacks,
 * implementation options and template type from the component's earlier capture config, if one
 * exists. It then uses a CaptureRequestAdapter to choose the template and to adapt no-op state,
 * capture and session callbacks, and finally copies every capture request option from the adapter
 * into the builder. The class holds no fields besides the shared INSTANCE.
 */
package unnamed;

import android.hardware.camera2.CaptureRequest;

import java.util.Collection;

public final class CaptureRequestConfigurer implements CaptureConfig.CaptureConfigApplier {
    public static final CaptureRequestConfigurer INSTANCE = new CaptureRequestConfigurer();

    @Override
    public void configure(Component<?> component, CaptureConfig.Builder builder) {
        // Collect previously configured options
        CaptureConfig previousCaptureConfig = component.captureConfig(null);
        // With no earlier config, the template type stays empty and the template id comes from the
        // default empty config.
        TemplateType templateType = ImmutableOptions.empty();
        int defaultTemplate = CaptureConfig.defaultEmptyConfig().getTemplateId();

        if (previousCaptureConfig != null) {
            defaultTemplate = previousCaptureConfig.getTemplateId();
            builder.addAllSurfaces((Collection) previousCaptureConfig.getSurfaces());
            builder.addAllCameraCaptureCallbacks(previousCaptureConfig.getCameraCaptureCallbacks());
            builder.setImplementationOptions(previousCaptureConfig.getImplementationOptions());
            templateType = previousCaptureConfig.getTemplateType();
        }

        builder.setTemplateType(templateType);

        CaptureRequestAdapter cr = new CaptureRequestAdapter(component);
        // defaultTemplate, taken from the earlier config when there is one, is passed to the
        // adapter, and the adapter's result is the template added.
        int templateId = cr.template(defaultTemplate);
        builder.addTemplate(templateId);

        CameraStateCallback cameraStateCallback = cr.adaptCallback(
                CameraStateCallbacks.createNoOpCallback());
        builder.addCameraStateCallback(cameraStateCallback);

        CameraCaptureCallback cameraCaptureCallback = cr.adaptCallback(
                AutoFocusCallbacks.createNoOpCallback());
        builder.addCameraCaptureCallback(cameraCaptureCallback);

        CaptureCallback captureCallback = cr.adaptCallback(CaptureCallbacks.createNoOpCallback());
        // The capture callback is wrapped so it fits the same CameraCaptureCallback list as the
        // autofocus callback.
        CameraCaptureCallback captureCallbackWrapper = CaptureCallbackWrapper.of(captureCallback);
        builder.addCameraCaptureCallback(captureCallbackWrapper);

        OptionsBuilder captureBuilder = OptionsBuilder.create();
        // The session callback is stored as an implementation option under CALLBACK_OPTION instead
        // of being added as a callback.
        captureBuilder.insertOption(
                CaptureRequestAdapter.CALLBACK_OPTION,
                cr.adaptValue(SessionCallbacks.createNoOpCallback())
        );
        builder.addImplementationOptions(captureBuilder);

        CaptureRequestAdapter.Builder crOptBuilder = new CaptureRequestAdapter.Builder();
        for (TemplateType.Option option : cr.getOptions()) {
            // Each option's key is cast to a raw CaptureRequest.Key so that it can be paired with
            // its value.
            crOptBuilder.addCaptureRequestOption((CaptureRequest.Key) option.getKey(), cr.getValue(option));
        }
        builder.addImplementationOptions(crOptBuilder.build());
    }
}
