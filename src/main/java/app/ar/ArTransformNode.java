package app.ar;

import com.google.ar.sceneform.ux.BaseTransformableNode;
import com.google.ar.sceneform.ux.RotationController;
import com.google.ar.sceneform.ux.TransformationSystem;
import com.google.ar.sceneform.ux.TranslationController;

import i.k2;

import o.c.a.d;
import o.c.a.e_2;

/**
 * 控制节点（控制点），实现拖动、旋转功能
 */
public final class ArTransformNode extends BaseTransformableNode {
    @d
    private final TranslationController translationController;
    @d
    private final RotationController rotationController;

    /**
     * A null system is accepted; each controller then receives a null recognizer instead of
     * failing here.
     */
    public ArTransformNode(@e_2 TransformationSystem transformationSystem) {
        super(transformationSystem);
        TranslationController translationController = new TranslationController(this,
                transformationSystem == null ? null : transformationSystem.getDragRecognizer());
        // Registering attaches the controller to this node. The field only keeps a handle for the
        // getter.
        addTransformationController(translationController);
        k2 unit = k2.a;
        this.translationController = translationController;
        RotationController rotationController = new RotationController(this,
                transformationSystem != null ? transformationSystem.getTwistRecognizer() : null);
        addTransformationController(rotationController);
        this.rotationController = rotationController;
    }

    @d
    public final RotationController getRotationController() {
        return this.rotationController;
    }

    @d
    public final TranslationController getTranslationController() {
        return this.translationController;
    }
}
