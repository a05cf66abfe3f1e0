/*
 * A point with a short type code, which Object3DReader fills field by field.
 */
package alien.defender;

class PuntoEspecial extends Point {
    short tipo;
}
