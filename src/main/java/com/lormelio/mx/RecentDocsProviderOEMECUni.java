/*
 * Adds nothing to RecentDocsProvider and inherits all its behavior.
 */
package com.lormelio.mx;

import com.lormelio.mx.engine.recentdocs.RecentDocsProvider;

public class RecentDocsProviderOEMECUni extends RecentDocsProvider {
}
