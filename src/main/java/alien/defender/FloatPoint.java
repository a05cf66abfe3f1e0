/*
 * Mutable 3D float vector; most methods overwrite this instance and return it, so calls chain
 * without allocating new points.
 */
package alien.defender;

class FloatPoint 
{
	
	 float z;
	 float y;
	 float x;
	 
		FloatPoint() {this.z = this.y = this.x = 0; }
		FloatPoint(float _x,float _y,float _z) { this.x = _x; this.y = _y;this.z = _z;}
		public FloatPoint(FloatPoint center) { this.x = center.x; this.y = center.y;this.z = center.z;}
		
		public float abs() {			
			return ((float)Math.sqrt( this.x*this.x + this.y*this.y + this.z*this.z));
		}
		
		/**
		 * A zero-length vector becomes (0,0,0) instead of dividing by zero.
		 */
		public FloatPoint normalize()
		{			
			float m = abs();
			if( m == 0) {
				this.z = this.y = this.x = 0; 
			} else {
				this.x /= m;this.y /= m;this.z /= m;
			}
			return(this);
		}
		
		public FloatPoint set(float _x,float _y,float _z) {
			this.x = _x;
			this.y = _y;
			this.z = _z;			
			return (this);
		}
		
		public void add(FloatPoint p) {
			this.x += p.x;
			this.y += p.y;
			this.z += p.z;
		}
		
		public FloatPoint copy(FloatPoint p) {
			this.x = p.x;
			this.y = p.y;
			this.z = p.z;
			return(this);
		}
		
		public FloatPoint mul(float k) {
			this.x *= k;
			this.y *= k;
			this.z *= k;
			return(this);
		}
		
		public FloatPoint diff(FloatPoint v1,FloatPoint v2) {
			this.x = v1.x - v2.x;
			this.y = v1.y - v2.y;
			this.z = v1.z - v2.z;
			return(this);
		}
		
		/**
		 * Cross product v1 × v2; this must not be v1 or v2, since x is overwritten before y and z
		 * read it.
		 */
		public FloatPoint mulVec(FloatPoint v1,FloatPoint v2){
			this.x = v1.y*v2.z - v1.z*v2.y;
			this.y = v2.x*v1.z - v1.x*v2.z;
			this.z = v1.x*v2.y - v1.y*v2.x;
			return(this);
		}
				
		public float mulDot(FloatPoint p)		{
			return(this.x*p.x + this.y*p.y + this.z*p.z );
			
		}
		
		public FloatPoint mul(FloatPoint p , float k) {
			this.x = p.x*k;
			this.y = p.y*k;
			this.z = p.z*k;
			return(this);
		}
		
		/**
		 * Uses only entries 0-2, 4-6 and 8-10 of the matrix, with no translation; p must not be
		 * this for the same reason as mulVec.
		 */
		public FloatPoint mulMatrix(float[] matrix, FloatPoint p)
		{			
			this.x = matrix[0]*p.x + matrix[1]*p.y + matrix[2]*p.z;
			this.y = matrix[4]*p.x + matrix[5]*p.y + matrix[6]*p.z;
			this.z = matrix[8]*p.x + matrix[9]*p.y + matrix[10]*p.z;
			return(this);
		}
		
		public void clear() {this.z = this.y = this.x = 0; }
	
}
