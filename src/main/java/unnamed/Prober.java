/*
 * Base for detectors: each one gives a name and an integer result from probing a DetectorInput.
 */
package unnamed;

abstract class Prober
{
  abstract String getName();
  
  abstract int probe(DetectorInput input);
}
