/* Stand-in for Fabric (io.fabric.sdk.android), which no registry serves: the kits have no host here. */
package io.fabric.sdk.android;

/** A kit Fabric starts. */
public abstract class Kit {
}
