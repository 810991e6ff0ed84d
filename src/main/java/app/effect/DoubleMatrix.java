/*
 * A square grid of doubles, all zero when created, with a scale factor that defaults to 1.
 */
package app.effect;

public class DoubleMatrix {
    public double [][] values;
    public double scale = 1.0;

    public DoubleMatrix(int size) {
        values = new double[size][size];
    }
}
