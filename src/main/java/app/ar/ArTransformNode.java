/*
 * A scene node that the user can drag and twist. The constructor builds a translation controller
 * fed by the transformation system's drag recognizer and a rotation controller fed by its twist
 * recognizer. It registers both with the base node so they react to gestures, keeps them in final
 * fields and returns them through the two getters.
 */
package app.ar;

import com.google.ar.sceneform.ux.BaseTransformableNode;
import com.google.ar.sceneform.ux.RotationController;
import com.google.ar.sceneform.ux.TransformationSystem;
import com.google.ar.sceneform.ux.TranslationController;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 控制节点（控制点），实现拖动、旋转功能
 */
public final class ArTransformNode extends BaseTransformableNode {
    @NotNull
    private final TranslationController translationController;
    @NotNull
    private final RotationController rotationController;

    public ArTransformNode(@Nullable TransformationSystem transformationSystem) {
        super(transformationSystem);
        // When no transformation system is given, the controller still gets built, with a null
        // recognizer in place of the drag recognizer.
        TranslationController translationController = new TranslationController(this,
                transformationSystem == null ? null : transformationSystem.getDragRecognizer());
        addTransformationController(translationController);
        Unit unit = Unit.INSTANCE;
        this.translationController = translationController;
        // The twist recognizer uses the same null check, so a null system gives both controllers a
        // null recognizer.
        RotationController rotationController = new RotationController(this,
                transformationSystem != null ? transformationSystem.getTwistRecognizer() : null);
        addTransformationController(rotationController);
        this.rotationController = rotationController;
    }

    @NotNull
    public final RotationController getRotationController() {
        return this.rotationController;
    }

    @NotNull
    public final TranslationController getTranslationController() {
        return this.translationController;
    }
}
