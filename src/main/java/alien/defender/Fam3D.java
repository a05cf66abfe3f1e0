/*
 * Loads one Familia's texture, from its raw bits or, when sx is 9999, by a code read from them.
 */
package alien.defender;

class Fam3D
{
	
	public short id;
	public int tex;
	public short color;
	public int sx;
	public int sy;
	
	Fam3D(Object3D obj , Object3DReader reader, Familia f) throws Exception 
	{
		if(f.bits != null)
		{
			
			this.id         = f.id;
			this.sx = f.sx;
			this.sy = f.sy;
			
			// The code after the last '_' is used only with a zip prefix: bits "t_12" and zip "z"
			// give "z#@12"; otherwise the whole string is passed.
			if(this.sx == 9999) {
				String str = new String(f.bits);
				String code = str.substring(str.lastIndexOf('_')+1);
			
				if(obj.zip != null) {
					str = obj.zip + "#@" + code;
				}
				
				this.tex = Object3D.gettexture(str, this.sy);
			} else {
			 
				this.tex = Object3D.gettexture(f.bits,f.sx,f.sy);
			
			}
				
			 
	    }
	
	}

}
