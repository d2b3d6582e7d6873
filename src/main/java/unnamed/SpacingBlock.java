/*
 * Navigation block position that also carries a package-visible spacing value.
 */
package unnamed;

public final class SpacingBlock extends NavigationBlockPosition {
	
	float spacing;
}
