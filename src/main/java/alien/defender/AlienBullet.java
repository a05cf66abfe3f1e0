package alien.defender;

/**
 * A plane's bullet: it starts at the plane with the given velocity and only hits buildings.
 */
class AlienBullet extends Bullet {

	AlienBullet(int _x, int _y, int _z, int _vx, int _vy, int _vz) {
		clear(null);
		x = _x;
		y = _y;
		z = _z;
		vx = _vx;
		vy = _vy;
		vz = _vz;
		vida = DefaultVida;
	}

}
