package io.dcloud.common.DHInterface;

/**
 * Stand-in for the uni-app host's plug-in base class (DCloud io.dcloud), which can't be had. The
 * host creates a feature and calls its methods by name with the web view and the JS arguments.
 */
public class StandardFeature {
}
