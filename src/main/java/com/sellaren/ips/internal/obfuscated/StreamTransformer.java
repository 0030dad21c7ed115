/*
 * Abstract hook for wrapping a character Reader or a byte InputStream in another stream, given
 * shared ScratchBuffers; subclasses define the wrapping and may throw IOException.
 */
package com.sellaren.ips.internal.obfuscated;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.Serializable;

public abstract class StreamTransformer implements Serializable
{
    public abstract Reader wrapReader(final ScratchBuffers buffers, final Reader reader) throws IOException;
    
    public abstract InputStream wrapInputStream(final ScratchBuffers buffers, final InputStream input) throws IOException;
}
