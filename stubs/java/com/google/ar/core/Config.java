// Stand-in for ARCore's com.google.ar.core.Config: the session options the app sets.
package com.google.ar.core;

public class Config {
    public enum DepthMode {
        DISABLED, AUTOMATIC, RAW_DEPTH_ONLY
    }

    public enum PlaneFindingMode {
        DISABLED, HORIZONTAL, VERTICAL, HORIZONTAL_AND_VERTICAL
    }

    private DepthMode depthMode = DepthMode.DISABLED;
    private PlaneFindingMode planeFindingMode = PlaneFindingMode.HORIZONTAL;

    /**
     * The session argument is ignored here; in ARCore, this constructor builds the session's
     * default configuration through that session.
     */
    public Config(Session session) {
    }

    public DepthMode getDepthMode() {
        return depthMode;
    }

    public Config setDepthMode(DepthMode depthMode) {
        this.depthMode = depthMode;
        return this;
    }

    public PlaneFindingMode getPlaneFindingMode() {
        return planeFindingMode;
    }

    public Config setPlaneFindingMode(PlaneFindingMode planeFindingMode) {
        this.planeFindingMode = planeFindingMode;
        return this;
    }
}
