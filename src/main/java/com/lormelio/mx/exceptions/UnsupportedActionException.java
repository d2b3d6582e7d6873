/*
 * Exception built from a service action and a repository name. Both are stored, and the repository
 * name can be read back through getRepositoryName.
 */
package com.lormelio.mx.exceptions;

import com.lormelio.mx.engine.Service;

public class UnsupportedActionException extends MxException {

    private static final long serialVersionUID = 2056516452056415065L;
    private final Service.Action m_action;
    private final String m_repositoryName;

    public UnsupportedActionException(final Service.Action action, final String repositoryName) {
        m_action = action;
        m_repositoryName = repositoryName;
    }

    public final String getRepositoryName() {
        return m_repositoryName;
    }
}
