/*
 * Abstract subclass of Ny0.c that adds no members of its own.
 */
package unnamed;

public abstract class AbstractProtoBase extends Ny0.c
{
}
