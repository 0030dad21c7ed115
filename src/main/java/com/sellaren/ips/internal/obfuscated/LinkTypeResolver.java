package com.sellaren.ips.internal.obfuscated;

/**
 * Resolves link types for links and network positions.
 */
public interface LinkTypeResolver {

  /**
   * Return the link type for the given link identifier.
   *
   * @param linkToResolve Link identifier.
   * @return Resolved link type.
   */
  LinkType getTypeForLink(LinkId linkToResolve);

  /**
   * Return the link type for the given network position.
   *
   * @param pos Position to resolve the link type for.
   * @return Resolved link type.
   */
  LinkType getTypeForPosition(NetPosition pos);
}
